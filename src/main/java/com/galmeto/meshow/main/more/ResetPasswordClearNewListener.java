/*
 * Empties the new-password field of ResetPassword whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordClearNewListener implements View.OnClickListener {
	final ResetPassword activity;
	ResetPasswordClearNewListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.newPwdField.setText("");
	}
}
