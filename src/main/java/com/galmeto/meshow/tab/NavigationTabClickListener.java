/*
 * A click listener for a NavigationTab that either opens a login screen or selects the tab and
 * reports the click to the tab's checked listener.
 */
package com.galmeto.meshow.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;

final class NavigationTabClickListener implements View.OnClickListener {
	final NavigationTab tab;

	NavigationTabClickListener(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		// When a login is needed, clicking the news tab opens the login activity with a "Fragment"
		// extra of "news" and leaves the tab unselected.
		if (UserSession.getInstance().needsLogin() && tab.tabKey.equals(NavigationTabManager.TAB_KEY_NEWS)) {
			Intent intent;
			try {
				intent = new Intent();
				intent.setClass(tab.getContext(), Class.forName("com.galmeto.meshow.account.UserLogin"));
				intent.putExtra("Fragment", "news");
				tab.getContext().startActivity(intent);
				((Activity) tab.getContext()).overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The tab is selected before the listener runs, and NavigationTabBar.onTabChecked then
			// deselects the other tabs.
			tab.setTabSelected(true);
			if (tab.checkedListener != null) {
				tab.checkedListener.onTabChecked(tab, v.getId());
			}
		}

	}
}
