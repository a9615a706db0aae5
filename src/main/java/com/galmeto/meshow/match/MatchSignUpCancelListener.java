package com.galmeto.meshow.match;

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
		// 0 is RESULT_CANCELED, which the caller receives.
		activity.setResult(0);
		activity.finish();
	}
}
