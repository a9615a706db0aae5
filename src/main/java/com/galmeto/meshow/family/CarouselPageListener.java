/*
 * Keeps the carousel indicator, stored as the pager's tag, in step with a looping pager by taking
 * the page index modulo carouselCount; with two pages, index 201 selects dot 1.
 */
package com.galmeto.meshow.family;

import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.IndicatorListener;

/**
 * 轮播ViewPage监听器
 * */
final class CarouselPageListener implements IndicatorListener {
	final FamilyInfoAdapter adapter;

	CarouselPageListener(FamilyInfoAdapter that) {
		adapter = that;
	}

	@Override
	public final void onPageChanged(CustomViewPager viewPager, int index) {
		if (adapter.carouselCount != 0) {
			((CustomIndicator) viewPager.getTag()).setCurrent(index % adapter.carouselCount);
		}
	}
	
}
