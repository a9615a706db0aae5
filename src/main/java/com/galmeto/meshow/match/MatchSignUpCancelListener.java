/*
 * Cancel button of the sign-up screen. It returns RESULT_CANCELED and closes the screen without
 * calling clearSignUpState.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.view.View;

final class MatchSignUpCancelListener implements View.OnClickListener
{
	final MatchSignUpActivity activity;

	MatchSignUpCancelListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
