/*
 * Pager adapter over a fixed list of prebuilt page views. Each page's object is the view itself,
 * added to the pager when instantiated and removed when destroyed, so isViewFromObject is a plain
 * identity check. No state is saved or restored.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class TabPagerAdapter extends PagerAdapter{

	final StarLevelActivity activity;
	public List items;

	public TabPagerAdapter(StarLevelActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * The list's view is reused, so it must not already have a parent when this runs, or addView
	 * throws.
	 */
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}
}
