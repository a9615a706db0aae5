/*
 * Watches a password field of ResetPassword, cuts text back once it passes 16 characters, and
 * enables submit only when both password fields hold 6 to 16 characters.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPasswordNewPwdWatcher implements TextWatcher {
	final ResetPassword activity;
	ResetPasswordNewPwdWatcher(ResetPassword activity) {
		this.activity = activity;
	}
	/**
	 * The selection is read from confirmPwdField on each afterTextChanged; lastText is set in
	 * onTextChanged, which runs before afterTextChanged for the same edit.
	 */
	private int selectionStart;
    private int selectionEnd;
    private CharSequence lastText;
	@Override
	public final void afterTextChanged(Editable en) {
		this.selectionStart = activity.confirmPwdField.getSelectionStart();
		this.selectionEnd = activity.confirmPwdField.getSelectionEnd(); 
		
		if (lastText != null) {
			if (lastText.length() > 0) {
				if (lastText.length() > 16) {
					// Deletes from one before the cursor start to the cursor end: with start and
					// end both 17, index 16 goes, so 17 characters become 16.
					en.delete(this.selectionStart - 1, this.selectionEnd);
					// The cursor start is saved before setText replaces the content, then put
					// back.
					int tempSelection = this.selectionStart;
					activity.confirmPwdField.setText(en);
					activity.confirmPwdField.setSelection(tempSelection);
				}
			}
		}
		// Both fields are checked, not only the edited one, so the result holds whichever changed
		// last; lengths 6 and 16 enable submit, 5 or 17 disable it.
		if ((activity.newPwdField.getText().toString().length() >= 6)
		&& (activity.confirmPwdField.getText().toString().length() >= 6)
		&& (activity.newPwdField.getText().toString().length() <= 16)
		&&(activity.confirmPwdField.getText().toString().length() <= 16)) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,int before, int count) {
		this.lastText = s;
	}
}
