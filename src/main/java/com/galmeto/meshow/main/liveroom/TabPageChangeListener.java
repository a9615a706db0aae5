/*
 * Reacts to page selection in StarLevelActivity's four-tab pager. It greys all four tab titles,
 * highlights the chosen one, clears the EventCodes state and slides tabIndicator from the old
 * tab's x position to the new one. currentTab holds the previously selected tab until the end of
 * onPageSelected, and the slide's start position is picked from it. Scroll callbacks are ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.EventCodes;

public final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final StarLevelActivity activity;

	public TabPageChangeListener(StarLevelActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public final void onPageSelected(int index) {
		// Selecting the tab that is already current returns early and leaves the colours, the
		// indicator and the EventCodes state untouched.
		if (index == activity.currentTab) {
			return;
		}
		Animation animation = null;
		// All titles are reset to grey first, so exactly one title is highlighted after the
		// switch.
		activity.tabTitle0.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
		activity.tabTitle1.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
		activity.tabTitle2.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
		activity.tabTitle3.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
		// Each case builds a horizontal translation from the old tab's x to the new one; moving
		// from tab 2 to tab 0, for example, slides from tabX2 to tabX0 while y stays 0.
		switch (index) {
			case 0:
				if (activity.currentTab == 1) {
					animation = new TranslateAnimation(activity.tabX1, activity.tabX0, 0.0F, 0.0F);
				} else if (activity.currentTab == 2) {
					animation = new TranslateAnimation(activity.tabX2, activity.tabX0, 0.0F, 0.0F);
				} else if (activity.currentTab == 3) {
					animation = new TranslateAnimation(activity.tabX3, activity.tabX0, 0.0F, 0.0F);
				}
				activity.tabTitle0.setTextColor(activity.getResources().getColor(R.color.kk_news_notify_bnt));
				EventCodes.clear();
				break;

			case 1:
				if (activity.currentTab == 0) {
					animation = new TranslateAnimation(activity.tabX0, activity.tabX1, 0.0F, 0.0F);
				} else if (activity.currentTab == 2) {
					animation = new TranslateAnimation(activity.tabX2, activity.tabX1, 0.0F, 0.0F);
				} else if (activity.currentTab == 3) {
					animation = new TranslateAnimation(activity.tabX3, activity.tabX1, 0.0F, 0.0F);
				}
				activity.tabTitle1.setTextColor(activity.getResources().getColor(R.color.kk_news_notify_bnt));
				EventCodes.clear();
				break;

			case 2:
				if (activity.currentTab == 0) {
					animation = new TranslateAnimation(activity.tabX0, activity.tabX2, 0.0F, 0.0F);
				} else if (activity.currentTab == 1) {
					animation = new TranslateAnimation(activity.tabX1, activity.tabX2, 0.0F, 0.0F);
				} else if (activity.currentTab == 3) {
					animation = new TranslateAnimation(activity.tabX3, activity.tabX2, 0.0F, 0.0F);
				}
				activity.tabTitle2.setTextColor(activity.getResources().getColor(R.color.kk_news_notify_bnt));
				EventCodes.clear();
				break;

			case 3:
				if (activity.currentTab == 0) {
					animation = new TranslateAnimation(activity.tabX0, activity.tabX3, 0.0F, 0.0F);
				} else if (activity.currentTab == 1) {
					animation = new TranslateAnimation(activity.tabX1, activity.tabX3, 0.0F, 0.0F);
				} else if (activity.currentTab == 2) {
					animation = new TranslateAnimation(activity.tabX2, activity.tabX3, 0.0F, 0.0F);
				}
				activity.tabTitle3.setTextColor(activity.getResources().getColor(R.color.kk_news_notify_bnt));
				EventCodes.clear();
				break;
		}
		// currentTab is updated only after the switch, because each case reads the old value to
		// choose the start x.
		activity.currentTab = index;
		// setFillAfter keeps the indicator at its end position after the 300 ms slide instead of
		// snapping back to where its layout places it.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		activity.tabIndicator.startAnimation(animation);
	}
}
