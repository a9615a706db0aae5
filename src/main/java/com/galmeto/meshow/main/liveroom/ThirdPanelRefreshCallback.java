/*
 * LiveRoomCallback that refreshes the StarLevelActivity's third panel whenever onRefresh is
 * called.
 */
package com.galmeto.meshow.main.liveroom;

final class ThirdPanelRefreshCallback implements LiveRoomCallback {

	final StarLevelActivity activity;

	ThirdPanelRefreshCallback(StarLevelActivity update) {
		activity = update;
	}

	@Override
	public final void onRefresh() {
		activity.thirdPanel.refresh();
	}
}
