package com.galmeto.meshow.news;

import com.galmeto.meshow.main.liveroom.LiveRoomCallback;
import com.galmeto.meshow.util.Logger;

/** Reloads the news list when an update arrives. */
final class NewsUpdateListener implements LiveRoomCallback {
    /** Host activity. */
    final NewsNotification news;

    /**
     * Creates the listener.
     *
     * @param activity host.
     */
    NewsUpdateListener(NewsNotification activity) {
        news = activity;
    }

    @Override
    public final void onRefresh() {
        Logger.verbose(news.tag, "onUpdate");

        news.resetListState();
        news.resetLoadState();

        // Reset cursors.
        news.currentCursor = news.latestCursor;
        // Page 1 makes NewsHandler clear the adapter before appending, so the list restarts from
        // the latest cursor instead of growing.
        news.pageIndex = 1;
        news.loadedCount = 0;
        news.loadPage(20);
    }
}
