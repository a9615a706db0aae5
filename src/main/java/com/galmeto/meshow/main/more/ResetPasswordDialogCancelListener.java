/*
 * Dismisses ResetPassword's current confirmDialog without sending anything, and leaves both typed
 * passwords in place.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * The cancel button of the change-password confirmation.
 */
final class ResetPasswordDialogCancelListener implements View.OnClickListener {
	final ResetPassword activity;

	ResetPasswordDialogCancelListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
