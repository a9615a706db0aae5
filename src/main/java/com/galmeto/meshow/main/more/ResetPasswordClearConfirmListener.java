/*
 * Empties the confirm-password field of ResetPassword whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordClearConfirmListener implements View.OnClickListener {
	final ResetPassword activity;
	ResetPasswordClearConfirmListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmPwdField.setText("");
	}
}
