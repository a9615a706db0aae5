/*
 * Text watcher that enables the nickname submit button only while the field holds at least three
 * characters.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

final class NicknameTextWatcher implements TextWatcher {
	final NicknameDialog dialog;

	NicknameTextWatcher(NicknameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than s: "ab" leaves submit disabled and "abc" enables it.
		if (dialog.usernameEdit.getText().length() == 0
				|| dialog.usernameEdit.getText().length() < 3) {
			dialog.nextButton.setEnabled(false);
		} else {
			dialog.nextButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
