/*
 * Click handler that asks MatchRankActivity to refresh; every click triggers another refresh.
 */
package com.galmeto.meshow.match;

import android.view.View;

final class MatchRankRefreshListener implements View.OnClickListener
{
	final MatchRankActivity activity;

	MatchRankRefreshListener(MatchRankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.refresh();
	}
}
