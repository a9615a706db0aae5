package com.galmeto.meshow.util.widget;

import android.support.v4.view.ViewPager;

/**
 * Passes the selected page of a CustomViewPager on to its IndicatorListener.
 */
final class PagerPageListener extends ViewPager.SimpleOnPageChangeListener {
	final CustomViewPager pager;

	PagerPageListener(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		pager.onPageSettled(position);
	}
}
