/*
 * Text watcher that toggles two views on the registration screen after every edit.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * Nickname field of RegisterSuccess: the complete button and the clear icon need some text.
 */
final class NameTextWatcher implements TextWatcher {
	final RegisterSuccess activity;

	NameTextWatcher(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Any single character, a space included, counts as text. Clearing the field disables the
		// button and hides the clear icon again.
		boolean hasText = s.length() > 0;
		activity.loginButton.setEnabled(hasText);
		// The clear icon is looked up by id on each change, so it must exist in the activity's
		// current layout.
		activity.findViewById(R.id.username_clear).setVisibility(hasText ? View.VISIBLE : View.GONE);
	}
}
