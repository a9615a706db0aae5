package com.galmeto.meshow.main.liveroom.section;

import android.widget.AbsListView;

/**
 * Asks for the next page of a section tab when its last row shows.
 */
final class SectionScrollListener implements AbsListView.OnScrollListener {

	final SectionFragment fragment;

	SectionScrollListener(SectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.adapter != null && !fragment.loading && fragment.adapter.hasMore()
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			fragment.loadPage();
		}
	}
}
