/*
 * Serves the page views MyLoveActivity inflates up front to its ViewPager, adding and removing
 * them as the pager asks and saving no state.
 */
package com.galmeto.meshow.main.myfollow;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class FollowPagerAdapter extends PagerAdapter{

	public List pages;
	final MyLoveActivity activity;
	
	public FollowPagerAdapter(MyLoveActivity a,List p){
		activity = a;
		pages = p;
	}
	
	/**
	 * Removes the same view instance that instantiateItem added for this position.
	 */
	@Override
	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView((View)pages.get(arg1));
	}
	
	@Override
	public final void finishUpdate(View arg0) {

	}
	
	@Override
	public final int getCount() {
		return pages.size();
	}
	
	@Override
	public final Object instantiateItem(View arg0, int arg1) {
		((ViewPager)arg0).addView((View)pages.get(arg1), 0);
		
		// The view itself is the page key, which is why isViewFromObject can compare by identity.
		return pages.get(arg1);
	}
	
	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public final void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	
	@Override
	public final Parcelable saveState() {
		return null;
	}
	
	@Override
	public final void startUpdate(View arg0) {
		
	}

}
