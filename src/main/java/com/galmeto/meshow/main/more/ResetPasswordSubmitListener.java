/*
 * Hands each click on the attached view to ResetPassword.onClickSubmit; the listener makes no
 * checks of its own.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class ResetPasswordSubmitListener implements View.OnClickListener {

	
	final ResetPassword activity;
	ResetPasswordSubmitListener(ResetPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {		
		activity.onClickSubmit();
	}

}
