/*
 * Callback with a single method, fired when a list should load more entries;
 * MatchRankLoadMoreListener implements it.
 */
package com.galmeto.meshow.match;

public interface LoadMoreListener
{
	public void onLoadMore();
}
