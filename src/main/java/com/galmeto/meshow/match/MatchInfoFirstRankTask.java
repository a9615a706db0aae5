/*
 * Requests the first 10 ranks for the match of the first rankList entry, and queues the request on
 * the activity's dataHandler.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.MatchTitle;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

final class MatchInfoFirstRankTask implements Runnable
{
	final MatchInfoActivity activity;

	MatchInfoFirstRankTask(MatchInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		ServerTask st = null;
		if (activity.rankList != null && activity.rankList.size() > 0 && activity.rankList.get(0) != null)
		{
			st = HttpManager.getInstance().buildRankRequest(0, 10,
					((MatchTitle) activity.rankList.get(0)).getMatchId());
		}
		else
		{
			Logger.verbose(activity.logTag, "getRankListmMatchList.get(0) is null");
			// No request is sent in this branch, so the loading flag is cleared here instead of
			// being left set.
			activity.loadingRank = false;
		}

		if (st != null)
		{
			activity.dataHandler.enqueue(st);
		}
	}
}
