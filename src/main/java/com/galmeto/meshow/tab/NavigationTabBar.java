/*
 * A bar that inflates a layout with three NavigationTab children, keys them live, news and me, and
 * keeps them in that order in a list. It registers itself as each tab's checked listener. On a
 * click or a selectTab call it deselects the other tabs, selects the chosen one and passes its
 * position to the OnTabSelectedListener. Badge changes are posted to NavigationTabBarHandler,
 * which forwards them to the tabs, and label, icon and color setters look tabs up by key.
 */
package com.galmeto.meshow.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationTabBar extends RelativeLayout implements OnTabCheckedListener {
	private final String logTag = NavigationTabBar.class.getSimpleName();
	@SuppressLint("HandlerLeak")
	Handler handler;

	/**
	 * List order live, news, me gives the positions that indexOfTab returns.
	 */
	List tabs;
	private final int whatUpdateTab = 0x1;

	private final int whatUpdateAll = 0x2;

	private OnTabSelectedListener selectionListener;

	private void notifySelectionListener(int position) {
		if (selectionListener != null) {
			selectionListener.onTabSelected(position);
		}
	}

	public NavigationTabBar(Context context) {
		super(context);
		handler = new NavigationTabBarHandler(this);
		init();
	}

	public NavigationTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new NavigationTabBarHandler(this);
		init();
	}

	public NavigationTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new NavigationTabBarHandler(this);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.kk_navigation_tab_layout, null);
		addView(v, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		NavigationTab liveTab = (NavigationTab) findViewById(R.id.taba);
		NavigationTab newsTab = (NavigationTab) findViewById(R.id.tabc);
		NavigationTab meTab = (NavigationTab) findViewById(R.id.tabd);
		liveTab.setTabKey(NavigationTabManager.TAB_KEY_LIVE);
		newsTab.setTabKey(NavigationTabManager.TAB_KEY_NEWS);
		meTab.setTabKey(NavigationTabManager.TAB_KEY_ME);
		tabs = new ArrayList();
		tabs.add(liveTab);
		tabs.add(newsTab);
		tabs.add(meTab);
		// The live tab starts selected. Later selection goes through onTabChecked or selectTab.
		liveTab.setTabSelected(true);
		for (Iterator itor = tabs.iterator(); itor.hasNext();) {
			((NavigationTab) itor.next()).setCheckedListener(this);
		}
	}

	/**
	 * find a tab
	 * 
	 */
	public final NavigationTab findTab(String tabKey) {
		NavigationTab tab = null;
		int index = indexOfTab(tabKey);
		// Returns null when the key matches no tab.
		if (index != -1 && tabs != null) {
			tab = (NavigationTab) tabs.get(index);
		}

		return tab;
	}

	// tool functions

	public final void clearBadges() {
		// Code 2 with arg1 0 makes the handler set every tab's badge count to 0.
		if (handler != null)
			handler.obtainMessage(whatUpdateAll, 0, 0).sendToTarget();
	}

	@Override
	public final void onTabChecked(NavigationTab tab, int viewId) {
		int tabIndex;
		NavigationTab aTab;
		View v;

		Logger.info("", "OnCheckedListener id = " + viewId);
		// Requires the inflated root to be a LinearLayout holding the tabs, or the cast throws.
		int getChildCount = ((LinearLayout) this.getChildAt(0)).getChildCount();
		Logger.info("", "getChildCount = " + getChildCount);
		// Every tab, including the clicked one, is deselected here. The clicked tab is then
		// selected again after the loop. The position passed on counts all children of the inner
		// layout, not only tabs.
		for (tabIndex = 0; tabIndex < getChildCount; tabIndex++) {
			v = ((LinearLayout) this.getChildAt(0)).getChildAt(tabIndex);
			if (v != null && v instanceof NavigationTab) {
				aTab = (NavigationTab) v;
				if (viewId == aTab.getId()) {
					notifySelectionListener(tabIndex);
				}
				aTab.setTabSelected(false);
			}
		}
		tab.setTabSelected(true);

	}

	public final void setSelectionListener(OnTabSelectedListener listener) {
		selectionListener = listener;
	}

	public final void updateBadge(String tabKey, int newCount) {
		if (handler != null)
			handler.obtainMessage(whatUpdateTab, newCount, 0, tabKey).sendToTarget();
	}

	public final void setTabIcons(String tabKey, int selectedResId, int unselectedResId) {
		NavigationTab tab = this.findTab(tabKey);
		if (tab != null) {
			tab.setSelectedIcon(selectedResId);
			tab.setUnselectedIcon(unselectedResId);
		}

	}

	public final void setTabColors(String selectedColor, String unselectedColor) {
		if (tabs != null)
			for (Iterator itor = tabs.iterator(); itor.hasNext();) {
				NavigationTab tab = (NavigationTab) itor.next();
				tab.setSelectedColor(selectedColor);
				tab.setUnselectedColor(unselectedColor);
			}
	}

	public final void setTabLabels(String labelNames[]) {
		if (tabs == null || labelNames == null) {
			return;
		}
		// labelNames must not be longer than the tab list, because get(i) throws past the end. A
		// shorter array labels only the first tabs.
		for (int i = 0; i < labelNames.length; i++) {
			if (tabs.get(i) != null) {
				((NavigationTab) tabs.get(i)).setLabel(labelNames[i]);
			}

		}

	}

	/**
	 * return the index of a tab
	 * 
	 */
	public final int indexOfTab(String tabKey) {
		if (tabs != null) {
			// Linear search: the first tab whose key equals tabKey wins, and -1 means no match.
			for (int i = 0; i < tabs.size(); i++)
				if (((NavigationTab) tabs.get(i)).getTabKey().equals(tabKey))
					return i;

			return -1;
		} else {
			return -1;
		}
	}

	public final void setTabLabelRes(String tabKey, int labelResId) {
		NavigationTab tab = this.findTab(tabKey);
		if (tab != null) {
			tab.setLabelRes(labelResId);
		}
	}

	public final void selectTab(String tabKey) {
		NavigationTab tab;
		int getChildCount = ((LinearLayout) this.getChildAt(0)).getChildCount();
		// The listener is told before the tab is selected. If no key matches, every tab is
		// deselected and no listener call is made.
		for (int i = 0; i < getChildCount; i++) {
			View v = ((LinearLayout) this.getChildAt(0)).getChildAt(i);
			if (v != null && v instanceof NavigationTab) {
				tab = (NavigationTab) v;
				if (tab.getTabKey().equals(tabKey)) {
					notifySelectionListener(i);
					tab.setTabSelected(true);
				} else {
					tab.setTabSelected(false);
				}
			}
		}
	}
}
