/*
 * Tab header click handler that switches the activity's ViewPager to the fixed page index given at
 * construction.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

public final class TabClickListener implements android.view.View.OnClickListener {

	final StarLevelActivity activity;

	private int index;

	/**
	 * i is the target page index and is used unchanged.
	 */
	public TabClickListener(StarLevelActivity activity, int i) {
		this.activity = activity;
		index = 0;
		index = i;
	}

	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
