package com.galmeto.meshow.main.liveroom;

import android.widget.AbsListView;

/**
 * Only the start of a touch scroll matters here; onScroll does nothing.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final FlexibleLiveRoomFragment fragment;

	ListScrollListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Stepping refreshTickCount back puts off the timed refresh while the user drags. The floor of 2
		// stops it going below that.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& this.fragment.refreshTickCount >= 2) {
			--this.fragment.refreshTickCount;
		}
	}
}
