package com.galmeto.meshow.main.liveroom;

import android.widget.AbsListView;

/**
 * Asks for the next page of a star-level panel when its last row shows.
 */
final class StarLevelScrollListener implements AbsListView.OnScrollListener {

	final StarLevelPanel panel;

	StarLevelScrollListener(StarLevelPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!panel.loading && panel.adapter.hasMore() && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			panel.loadPage();
		}
	}
}
