/*
 * Moves a tab cursor and recolors tab labels when the contacts pager changes page, then tells the
 * newly shown page to reload. It reads and writes state held on Contacts (cursorView, tabsLayout,
 * pagerAdapter and currentPage), and currentPage must still hold the previous index when
 * onPageSelected starts.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;

/**
 * 页面变化监听器，处理游标移动
 *
 */
final class ContactsPageChangeListener implements ViewPager.OnPageChangeListener {
	final Contacts contacts;
	
	/**
	 * Instantiates a new contacts page change listener.
	 * @param contacts the contacts 
	 */
	ContactsPageChangeListener(Contacts contacts) {
		this.contacts = contacts;
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageSelected(int index) {

		// Cancel a cursor slide that is still running before starting the new one, so two
		// animations never overlap on cursorView.
		if (contacts.cursorView.getAnimation() != null && !contacts.cursorView
				.getAnimation().hasEnded()) {
			contacts.cursorView.getAnimation().cancel();
		}

		((TextView) contacts.tabsLayout.getChildAt(index))
				.setTextColor(contacts.getResources().getColor(
						R.color.kk_red));
		((TextView) contacts.tabsLayout
				.getChildAt(contacts.currentPage))
				.setTextColor(contacts.getResources().getColor(
						R.color.kk_app_color_dark_gray));

		// Each tab spans a quarter of the short screen side. With a short side of 720, moving from
		// page 1 to page 3 slides the cursor from 180 to 540 pixels.
		int fromX = (AppPaths.screenShortSide) * contacts.currentPage / 4;
		int toX = (AppPaths.screenShortSide) * index / 4;

		TranslateAnimation animation = new TranslateAnimation(fromX, toX,
				0, 0);

		animation.setDuration(250);
		// Fill-after keeps the cursor at toX once the 250 ms slide ends, so it does not snap back
		// to its layout position.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);

		contacts.cursorView.startAnimation(animation);

		// Updated only after the old tab's color and fromX have used the previous value.
		contacts.currentPage = index;

		// getPage yields null for a slot the adapter has not cached yet, and then no page reloads.
		ContactsPage contactsPage = contacts.pagerAdapter.getPage(contacts.currentPage);
		if (contactsPage != null) {
			contactsPage.onSelected();
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}

}
