package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.match.LoadMoreListener;

/**
 * Hands a released pull of PullToRefresh to its LiveRoomCallback.
 */
final class RefreshCallbackListener implements LoadMoreListener {
	final LiveRoomCallback callback;

	RefreshCallbackListener(LiveRoomCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onLoadMore() {
		callback.onRefresh();
	}
}
