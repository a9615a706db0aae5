/*
 * Pull-to-refresh callback that puts the fragment's adapter into refresh mode and, when a
 * uiHandler exists, sends it message 2 to reload.
 */
package com.galmeto.meshow.news;

import android.os.Message;

import com.galmeto.meshow.main.liveroom.LiveRoomCallback;

final class NewsRefreshListener implements LiveRoomCallback {
	final NewsActivity activity;

	NewsRefreshListener(NewsActivity newsActivity) {
		this.activity = newsActivity;
	}

	@Override
	public final void onRefresh() {
		activity.adapter.startRefresh();

		if (activity.uiHandler != null) {
			Message msg = activity.uiHandler.obtainMessage(2, null);
			msg.sendToTarget();
		}
	}
}
