package com.galmeto.meshow.match;

/**
 * Pulling the match list down reloads it from the first page.
 */
final class MatchListRefreshListener implements LoadMoreListener {
	final MatchActivity activity;

	MatchListRefreshListener(MatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		activity.pulled = true;
		activity.refresh();
	}
}
