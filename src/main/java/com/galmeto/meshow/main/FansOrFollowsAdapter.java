package com.galmeto.meshow.main;

import android.content.Context;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * The fans or follows rows; the load-more row asks for the next page.
 */
final class FansOrFollowsAdapter extends BaseListAdapter {

	FansOrFollowsAdapter(Context context) {
		super(context);
	}

	/** Pages received so far. */
	final int getCurrentPage() {
		return page;
	}

	@Override
	protected void loadNextPage() {
		ServerTask task;
		if (FansOrFollows.type == FansOrFollows.TYPE_FANS) {
			task = HttpManager.getInstance().buildSeatRequest(FansOrFollows.userId, page + 1);
		} else {
			task = HttpManager.getInstance().buildMuteRequest(FansOrFollows.userId, page + 1, false);
		}
		if (task != null) {
			FansOrFollows.resultHandler.enqueue(task);
		}
	}
}
