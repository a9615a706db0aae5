/*
 * Reloads the rank list from the start by requesting 20 rows from offset 0 for the match. The
 * handler then replaces the rows instead of appending them.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchRankLoadMoreListener implements LoadMoreListener
{
	final MatchRankActivity activity;

	MatchRankLoadMoreListener(MatchRankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoadMore()
	{
		// Set before queuing the request so the flag is already in place when the result arrives.
		activity.refreshing = true;
		ServerTask st = HttpManager.getInstance().buildRankRequest(0, 20, activity.matchId);
		if (st != null)
		{
			activity.rankLoader.enqueue(st);
		}
	}
}
