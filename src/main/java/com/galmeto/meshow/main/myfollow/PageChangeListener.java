/*
 * Keeps the tab bar in step with MyLoveActivity's ViewPager: on each page change it slides the
 * cursor between the activity's tabOffset and tabOffsetEnd, swaps the tab text colours, clears
 * EventCodes and records the new index in currentPage.
 */
package com.galmeto.meshow.main.myfollow;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.EventCodes;

public final class PageChangeListener implements OnPageChangeListener {

	final MyLoveActivity activity;

	public PageChangeListener(MyLoveActivity a) {
		activity = a;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int arg0) {
		// Reselecting the current page does nothing, so the cursor is not animated again from the
		// wrong end.
		if (arg0 != activity.currentPage) {
			Animation transAnim = null;
			switch (arg0) {
			case 0: {
				transAnim = new TranslateAnimation(activity.tabOffsetEnd,
						activity.tabOffset, 0, 0);
				activity.followTab.setTextColor(activity.getResources()
						.getColor(R.color.kk_standard_blue));
				activity.manageTab.setTextColor(activity.getResources()
						.getColor(R.color.kk_room_text_gray));
				
				EventCodes.clear();
			}

				break;
			case 1: {

				transAnim = new TranslateAnimation(activity.tabOffset,
						activity.tabOffsetEnd, 0, 0);
				activity.followTab.setTextColor(activity.getResources()
						.getColor(R.color.kk_room_text_gray));
				activity.manageTab.setTextColor(activity.getResources()
						.getColor(R.color.kk_standard_blue));
				
				EventCodes.clear();
			}
				break;
			}
			// currentPage is updated here, so the next change animates from this page's end.
			activity.currentPage = arg0;
			transAnim.setFillAfter(true);// True:停在动画结束位置
			transAnim.setDuration(300);
			activity.cursor.startAnimation(transAnim);
		}
	}
}
