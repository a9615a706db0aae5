package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

/**
 * Scrolls the tab strip so the selected tab sits in its middle.
 */
final class TabScrollRunnable implements Runnable {

	final TabPageIndicator indicator;
	final View tabView;

	TabScrollRunnable(TabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public final void run() {
		int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.scrollRunnable = null;
	}
}
