/*
 * Shows the confirm-password clear button only while the watched view has focus and the
 * confirm-password field is not empty.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordNewFocusListener implements View.OnFocusChangeListener {

	final ResetPassword activity;
	ResetPasswordNewFocusListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.confirmPwdField.getText().length() > 0) {
				activity.clearConfirmButton.setVisibility(View.VISIBLE);
			} else {
				// GONE removes the button from layout; losing focus hides it whatever the field
				// holds.
				activity.clearConfirmButton.setVisibility(View.GONE);
			}
		} else {
			activity.clearConfirmButton.setVisibility(View.GONE);
		}
	}

}
