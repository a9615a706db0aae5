/*
 * Closes ResetPassword by calling finish on it whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordFinishListener implements View.OnClickListener {

	final ResetPassword activity;
	ResetPasswordFinishListener(
			ResetPassword activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
