/*
 * Submit button handler that hands each click to the static MatchSignUpActivity.submitSignUp,
 * passing its activity.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchSignUpSubmitListener implements View.OnClickListener
{
	final MatchSignUpActivity activity;

	MatchSignUpSubmitListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		MatchSignUpActivity.submitSignUp(activity);
	}
}
