/*
 * A singleton that connects a FragmentTabHost to a NavigationTabBar. init must run first. It sets
 * up the host, adds the live, news and me fragments, and gives the bar its icons, labels and
 * colors. It then registers TabSwitchListener and selects live. Tab keys are shared between the
 * two, and selectTab converts a key to a bar position for the host. The other methods return
 * without effect while the bar is unset, except setOnTabChangeListener, which needs tabHost.
 */
package com.galmeto.meshow.tab;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;

public class NavigationTabManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static NavigationTabManager instance = null;
	FragmentTabHost tabHost;

	private NavigationTabBar tabBar;

	private final String logTag = NavigationTabManager.class.getSimpleName();
	public final static String TAB_KEY_LIVE = "live";
	public final static String TAB_KEY_NEWS = "news";
	public final static String TAB_KEY_ME = "me";

	public static NavigationTabManager getInstance() {
		if (instance == null) {
			instance = new NavigationTabManager();
		}
		return instance;
	}

	private OnTabSelectedListener selectionListener = new TabSwitchListener(this);

	private int meTabLabelRes = 0;

	private void addTab(String tabKey, CharSequence label, Class fragment) {
		if (tabHost == null) {
			// Reached when addTab runs before init has set tabHost.
			throw new NullPointerException();
		}
		tabHost.addTab(tabHost.newTabSpec(tabKey).setIndicator(label), fragment, null);
	}

	private int getTabIndex(String tabKey) {
		int index = -1;
		if (tabBar != null) {
			index = tabBar.indexOfTab(tabKey);
		}

		return index;
	}

	Context context;

	/**
	 * The host must be set up before tabs are added. Tabs are added in the same order as the bar's
	 * list, so bar positions also index the host.
	 */
	public final void init(Context context, FragmentTabHost tabHost, NavigationTabBar tabBar) {
		this.tabHost = tabHost;
		this.tabBar = tabBar;
		this.context = context;
		this.tabHost.setup(this.context, ((FragmentActivity) this.context).getSupportFragmentManager(), R.id.realtabcontent);
		// If a class lookup fails, the remaining tabs are not added, but the bar setup below still
		// runs.
		try {
			this.addTab(TAB_KEY_LIVE, this.context.getString(R.string.kk_navigation_tab_live), Class.forName("com.galmeto.meshow.main.liveroom.FlexibleLiveRoomFragment"));
			this.addTab(TAB_KEY_NEWS, this.context.getString(R.string.kk_navigation_tab_news), Class.forName("com.galmeto.meshow.news.NewsActivity"));
			// In stealth mode the me tab gets a different label, and that label is used both here
			// and in setTabLabels.
			if (UserSession.getInstance().isStealthMode()) {
				meTabLabelRes = R.string.kk_stealth;
			} else {
				meTabLabelRes = R.string.kk_navigation_tab_me;
			}
			this.addTab(TAB_KEY_ME, this.context.getString(meTabLabelRes), Class.forName("com.galmeto.meshow.main.MeFragment"));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		this.tabBar.setTabIcons(TAB_KEY_LIVE, R.drawable.kk_tab_hotscreen_selected,R.drawable.kk_tab_hotscreen_unselected);
		this.tabBar.setTabIcons(TAB_KEY_NEWS, R.drawable.kk_tab_news_selected, R.drawable.kk_tab_news_unselected);
		this.tabBar.setTabIcons(TAB_KEY_ME, R.drawable.kk_tab_me_selected, R.drawable.kk_tab_me_unselected);
		this.tabBar.setTabLabels(new String[] { this.context.getString(R.string.kk_navigation_tab_live), this.context.getString(R.string.kk_navigation_tab_news),
				this.context.getString(meTabLabelRes) });
		this.tabBar.setTabColors("#60b8ea", "#a9a9a9");
		this.tabBar.setSelectionListener(selectionListener);

		// Also drives the bar's selectTab, which calls TabSwitchListener with position 0.
		this.selectTab(TAB_KEY_LIVE);
	}

	// tab operations

	public final void setOnTabChangeListener(TabHost.OnTabChangeListener onTabChangeListener) {
		// A null listener is ignored and the current one is kept.
		if (onTabChangeListener != null) {
			tabHost.setOnTabChangedListener(onTabChangeListener);
		}
	}

	public final void selectTab(String tabKey) {
		// Does nothing if the key is unknown to the bar or init has not run.
		if (tabHost != null && getTabIndex(tabKey) != -1) {
			tabHost.setCurrentTab(getTabIndex(tabKey));
			if (tabBar != null) {
				tabBar.selectTab(tabKey);
			}
		}

	}

	/**
	 * update badge of a tab
	 * 
	 */
	public final void updateBadge(String tabKey, int newCount) {
		if (tabBar != null)
			tabBar.updateBadge(tabKey, newCount);
	}

	// alerting operations

	public final void clearBadges() {
		if (tabBar != null)
			tabBar.clearBadges();
	}

	/**
	 * set tab label by label resource ID
	 * 
	 * @param tabKey
	 *            required
	 * @param labelResId
	 *            required
	 */
	public final void setTabLabelRes(String tabKey, int labelResId) {
		if (tabBar != null)
			tabBar.setTabLabelRes(tabKey, labelResId);
	}
}
