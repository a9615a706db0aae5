/*
 * Drives a looping banner: the count is Integer.MAX_VALUE and each page position is mapped onto
 * the shared carouselViews list of the owning FamilyInfoAdapter.
 */
package com.galmeto.meshow.family;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 图片轮播适配器
 * */
final class FamilyPagerAdapter extends PagerAdapter {

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		int newPosition = 0;
		if (this.panel.carouselCount >= 0) {
			// Example: with carouselCount 3, position 7 maps to view 1.
			newPosition = position % this.panel.carouselCount;
		}
		// The view is removed before being added at index 0 because one view serves every position
		// with the same remainder and may still be attached.
		try {
			((ViewPager) container)
					.removeView((View) this.panel.carouselViews.get(newPosition));
			((ViewPager) container).addView(
					(View) this.panel.carouselViews.get(newPosition), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.panel.carouselViews.get(newPosition);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
	}

	private FamilyPagerAdapter(FamilyInfoAdapter panel) {
		super();
		this.panel = panel;
	}

	FamilyPagerAdapter(FamilyInfoAdapter panel, byte b) {
		this(panel);
	}

	/**
	 * 所属面板
	 * */
	final FamilyInfoAdapter panel;

}
