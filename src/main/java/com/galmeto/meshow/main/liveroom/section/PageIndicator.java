package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.view.ViewPager;

/**
 * A strip of tabs bound to a ViewPager: it follows the pager's pages and passes the page events on
 * to one listener of its own.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager viewPager);

	void setCurrentTab(int position);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
