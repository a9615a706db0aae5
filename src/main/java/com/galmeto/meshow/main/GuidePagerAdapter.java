/*
 * Shows the views in WelcomeActivity.pages, one per position, adding each to the ViewPager when it
 * is instantiated and removing it when it is destroyed. The page object is the view itself, so
 * isViewFromObject can compare by identity.
 */
package com.galmeto.meshow.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	GuidePagerAdapter(WelcomeActivity activity) {
		super();
		this.activity = activity;
	}


	public final void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)activity.pages.get(position));
	}

	public final void finishUpdate(ViewGroup arg0) {
		super.finishUpdate(arg0);
	}
	
	@Override
	public final int getCount() {
		// The count is read live from pages, so that list should change only together with
		// notifyDataSetChanged.
		return activity.pages.size();
	}
	
	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public final CharSequence getPageTitle(int arg0) {
		return super.getPageTitle(arg0);
	}

	public final Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView((View) activity.pages.get(position));
			return activity.pages.get(position);
	}

	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
