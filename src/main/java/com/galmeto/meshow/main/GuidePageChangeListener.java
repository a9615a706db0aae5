/*
 * Drives the welcome guide pager by keeping the latest scroll state and highlighting the indicator
 * dot of the selected page. When the user drags while the final page is both scrolled and current,
 * it calls inClick to leave the guide.
 */
package com.galmeto.meshow.main;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;

final class GuidePageChangeListener implements OnPageChangeListener {
	final WelcomeActivity activity;

	/**
	 * Holds the last state from onPageScrollStateChanged, which onPageScrolled reads to tell a
	 * user drag from settling.
	 */
	private int scrollState;

	GuidePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public final void onPageScrolled(int position, float arg1, int arg2) {
		// dragging past the last page leaves the guide
		if (position == activity.pages.size() - 1 && 
				activity.viewPager.getCurrentItem() == activity.pages.size() - 1
				&& scrollState == ViewPager.SCROLL_STATE_DRAGGING)
		{
			Logger.debug(WelcomeActivity.TAG, "aaaonPageScrolled");
			activity.inClick(null);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		// Needs one indicator image per page; only the index equal to position gets the selected
		// drawable.
		for (int i = 0; i < activity.indicators.length; i++) {
			if (position != i) {
				activity.indicators[i].setImageResource(R.drawable.kk_introduce_radio);
			} else {
				activity.indicators[position].setImageResource(R.drawable.kk_introduce_radio_sel);
			}
		}
	}

}
