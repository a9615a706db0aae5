package com.galmeto.meshow.main.liveroom.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows how many characters the application may still take, and the clear button while there is
 * text.
 */
final class EditTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 30;
	final GroupApplyJoin activity;

	EditTextWatcher(GroupApplyJoin activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.numberText.setText(String.valueOf(MAX_LENGTH - s.length()));
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
