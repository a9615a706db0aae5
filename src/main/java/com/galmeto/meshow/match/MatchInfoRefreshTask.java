/*
 * Runnable that queues a start request for the activity's matchId on dataHandler. Nothing is
 * queued when the builder returns null.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class MatchInfoRefreshTask implements Runnable
{
	final MatchInfoActivity activity;

	MatchInfoRefreshTask(MatchInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		ServerTask st = HttpManager.getInstance().buildStartRequest(activity.matchId);
		if (st != null)
		{
			activity.dataHandler.enqueue(st);
		}
	}
}
