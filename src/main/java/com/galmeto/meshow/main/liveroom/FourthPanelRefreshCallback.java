/*
 * LiveRoomCallback that refreshes the StarLevelActivity's fourth panel whenever onRefresh is
 * called.
 */
package com.galmeto.meshow.main.liveroom;

final class FourthPanelRefreshCallback implements LiveRoomCallback {

	final StarLevelActivity activity;

	FourthPanelRefreshCallback(StarLevelActivity update) {
		activity = update;
	}

	@Override
	public final void onRefresh() {
		activity.fourthPanel.refresh();
	}
}
