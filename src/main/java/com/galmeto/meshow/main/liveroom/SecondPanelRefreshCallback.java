/*
 * LiveRoomCallback that refreshes the StarLevelActivity's second panel whenever onRefresh is
 * called.
 */
package com.galmeto.meshow.main.liveroom;

final class SecondPanelRefreshCallback implements LiveRoomCallback {

	final StarLevelActivity activity;

	SecondPanelRefreshCallback(StarLevelActivity update) {
		activity = update;
	}

	@Override
	public final void onRefresh() {
		activity.secondPanel.refresh();
	}
}
