/*
 * A handler that runs the bar's badge messages on its thread and forwards each count to
 * NavigationTab.setBadgeCount.
 */
package com.galmeto.meshow.tab;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Iterator;

final class NavigationTabBarHandler extends Handler {
	final NavigationTabBar bar;

	NavigationTabBarHandler(NavigationTabBar tabbar) {
		bar = tabbar;
	}

	@Override
	public final void dispatchMessage(Message msg) {

		switch (msg.what) {
		case 1:
		{
			String unselectedFrag = null;
			unselectedFrag = (String) msg.obj;
			int newCount = msg.arg1;
			NavigationTab tab = bar.findTab(unselectedFrag);
			if (tab != null) {
				tab.setBadgeCount(newCount);
				// Counts tabs whose stored badge is non-zero, including negative flag values. For
				// example, stored counts 5, -1 and 3 give 3, which is above 2, so the me tab's
				// badge is hidden. The count just queued above is not stored yet when this loop
				// reads it.
				int meBadgeCount = 0;
				for (Iterator itor = bar.tabs.iterator(); itor.hasNext();) {
					NavigationTab aTab = (NavigationTab) itor.next();
					int newBadgeCount = aTab.getBadgeCount();
					meBadgeCount += (newBadgeCount == 0 ? 0 : 1);
				}

				NavigationTab meTab = bar.findTab(NavigationTabManager.TAB_KEY_ME);
				if (meTab != null)
					meTab.setBadgeHidden(meBadgeCount > 2);
			}

			break;
		}
		case 2:
		{
			// Applies arg1 to every NavigationTab child of the inner layout.
			int getChildCount = ((LinearLayout) bar.getChildAt(0)).getChildCount();
			for (int i = 0; i < getChildCount; i++) {
				View v = ((LinearLayout) bar.getChildAt(0)).getChildAt(i);
				if (v != null && (v instanceof NavigationTab)) {
					NavigationTab aTab = (NavigationTab) v;
					aTab.setBadgeCount(msg.arg1);
				}
			}

			break;
		}
		}
	}
}
