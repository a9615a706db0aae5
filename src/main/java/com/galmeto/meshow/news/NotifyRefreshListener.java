/*
 * Hands the activity to groupStore.loadNotifications as the receiver, with the same fixed cursor
 * on every refresh so it always starts from one point.
 */
package com.galmeto.meshow.news;

import com.galmeto.meshow.main.liveroom.LiveRoomCallback;

/**
 * Pull-to-refresh on the group notifications loads them again.
 */
final class NotifyRefreshListener implements LiveRoomCallback {
	final NewsGroupNotify activity;

	NotifyRefreshListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.groupStore.loadNotifications(activity, 922337203685477580L);
	}
}
