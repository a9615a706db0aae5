/*
 * Click handler that asks MatchActivity to refresh, on every click of whichever view it is set on.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchActivityClickListener implements View.OnClickListener
{
	final MatchActivity activity;

	MatchActivityClickListener(MatchActivity matchActivity)
	{
		activity = matchActivity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.refresh();
	}
}
