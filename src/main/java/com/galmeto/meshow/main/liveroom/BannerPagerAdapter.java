/*
 * Pages the owner adapter's ad views in an endless loop. The count is Integer.MAX_VALUE, and each
 * position maps onto adViews by remainder.
 */
package com.galmeto.meshow.main.liveroom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class BannerPagerAdapter extends PagerAdapter {

	final LiveRoomColumnAdapter owner;

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final boolean isViewFromObject(final View arg0, final Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final Object instantiateItem(final View arg0, final int arg1) {
		if(owner.adCount == 0){
			// With no ads there is no page to show, so no object is returned.
			return null;
		}
		int index = 0;
		if(owner.adCount > 0){
			// With 3 ads, position 7 gives index 1, so positions cycle through 0, 1, 2, 0 and so
			// on; a negative adCount leaves index 0.
			index = arg1 % owner.adCount;
		}
		// One view object serves many positions, so it is detached before being re-added at child
		// index 0; any failure is only printed.
		try {
			((ViewPager) arg0).removeView((View) owner.adViews.get(index));
			((ViewPager) arg0).addView((View) owner.adViews.get(index), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return owner.adViews.get(index);
	}

	@Override
	public final void destroyItem(final View arg0, final int arg1, final Object arg2) {
	}
	
	BannerPagerAdapter(LiveRoomColumnAdapter oColumnAdapter) {
		super();
		owner = oColumnAdapter;
	}

}
