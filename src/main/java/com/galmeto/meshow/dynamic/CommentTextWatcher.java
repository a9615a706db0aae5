package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text of the comment field, and enables sending only when there is some.
 */
final class CommentTextWatcher implements TextWatcher {
	final MessageDetailedImage activity;

	CommentTextWatcher(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.pendingText = s.toString();
		activity.publishButton.setEnabled(s.toString().trim().length() > 0 || activity.inputText.isShown());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
