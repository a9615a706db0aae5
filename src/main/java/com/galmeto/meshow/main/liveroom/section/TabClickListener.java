package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

/**
 * A tab was tapped: its page is shown; a tap on the page already shown is reported as a reselect.
 */
final class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onClick(View v) {
		TabView tab = (TabView) v;
		int previous = indicator.viewPager.getCurrentItem();
		indicator.setCurrentTab(tab.index);
		if (previous == tab.index && indicator.callback != null) {
			indicator.callback.onTabReselected(tab.index);
		}
	}
}
