package com.galmeto.meshow.main.liveroom;

/**
 * Told when the user pulls a PullToRefresh list down far enough to refresh it.
 */
public interface LiveRoomCallback {
	void onRefresh();
}
