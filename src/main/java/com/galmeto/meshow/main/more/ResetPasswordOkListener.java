/*
 * Asks ResetPassword to show its OK alert dialog whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordOkListener implements View.OnClickListener {

	final ResetPassword activity;
	ResetPasswordOkListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showOkAlertDialog();
	}
}
