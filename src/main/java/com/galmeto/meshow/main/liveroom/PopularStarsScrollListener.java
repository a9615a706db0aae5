/*
 * Paging trigger for the popular stars list, gated by the activity's loading flag and its
 * adapter's hasMore.
 */
package com.galmeto.meshow.main.liveroom;

import android.widget.AbsListView;

/**
 * Asks for the next page of popular anchors when the last row shows.
 */
final class PopularStarsScrollListener implements AbsListView.OnScrollListener {

	final PopularStarsAreaActivity activity;

	PopularStarsScrollListener(PopularStarsAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// All four checks must hold: no request in flight, more to load, a non-empty list, and the
		// last row on screen. For example, rows 8 to 11 visible out of 12 gives 8 + 4 >= 12, so
		// the next page is asked for.
		if (!activity.loading && activity.adapter.hasMore() && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadPage();
		}
	}
}
