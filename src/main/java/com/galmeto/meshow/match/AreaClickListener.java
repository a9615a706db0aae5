package com.galmeto.meshow.match;

import android.view.View;

/**
 * Tap on the area field: the sign-up handler opens the city picker (request 1).
 */
final class AreaClickListener implements View.OnClickListener
{
	final MatchSignUpActivity activity;

	AreaClickListener(MatchSignUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.messageHandler.sendEmptyMessage(0);
	}
}
