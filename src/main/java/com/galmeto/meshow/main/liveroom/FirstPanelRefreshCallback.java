/*
 * LiveRoomCallback that refreshes the StarLevelActivity's first panel whenever onRefresh is
 * called.
 */
package com.galmeto.meshow.main.liveroom;

final class FirstPanelRefreshCallback implements LiveRoomCallback {

	final StarLevelActivity activity;

	FirstPanelRefreshCallback(StarLevelActivity update) {
		activity = update;
	}

	@Override
	public final void onRefresh() {
		activity.firstPanel.refresh();
	}
}
