/*
 * Shows the new-password clear button only while the watched view has focus and the new-password
 * field is not empty.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordConfirmFocusListener implements View.OnFocusChangeListener {

	final ResetPassword activity;
	ResetPasswordConfirmFocusListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.newPwdField.getText().length() > 0) {
				activity.clearNewButton.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the button from layout; losing focus hides it whatever the field
				// holds.
				activity.clearNewButton.setVisibility(View.GONE);
			}
		} else {
			activity.clearNewButton.setVisibility(View.GONE);
		}
	}

}
