/*
 * Keeps the feedback submit view enabled only while the watched text field holds at least one
 * character.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class FeedBackTextWatcher implements TextWatcher {

    final FeedBack feedBack;
	final TextView submitView;
			
	FeedBackTextWatcher(FeedBack feedBack, TextView submitView) {
		this.feedBack = feedBack;
		this.submitView = submitView;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The decision is made after each edit from the whole current text, so typing, pasting or
		// deleting all end in the right state; an empty field disables submit.
		if (editable.toString().length() > 0) {
			submitView.setEnabled(true);
		} else {
			submitView.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
