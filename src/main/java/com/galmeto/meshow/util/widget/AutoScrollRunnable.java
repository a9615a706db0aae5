package com.galmeto.meshow.util.widget;

/**
 * One auto scroll step of a CustomViewPager.
 */
final class AutoScrollRunnable implements Runnable {
	final CustomViewPager pager;

	AutoScrollRunnable(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.scrollToNext();
	}
}
