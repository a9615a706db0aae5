package com.galmeto.meshow.news;

/**
 * Reads NewsNotification's list again from the newest item, on the UI thread.
 */
final class NewsReloadRunnable implements Runnable {
	final NewsNotification news;

	NewsReloadRunnable(NewsNotification news) {
		this.news = news;
	}

	@Override
	public final void run() {
		new NewsUpdateListener(news).onRefresh();
	}
}
