/*
 * Pull-down callback that logs, asks the fragment's adapter to reload, and then calls the
 * fragment's initTimer, so a manual pull also resets the timed refresh.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.util.Logger;

final class PullDownRefreshListener implements
		LiveRoomCallback {
	final FlexibleLiveRoomFragment fragment;

	PullDownRefreshListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		Logger.verbose(this.fragment.logTag, "PullDown Update");
		this.fragment.adapter.refresh();
		this.fragment.initTimer();
	}
}
