/*
 * The selection listener that NavigationTabManager registers with its bar. It switches the
 * FragmentTabHost to the chosen position, then calls EventCodes.clear for positions 0 to 2.
 */
package com.galmeto.meshow.tab;

import android.content.Context;

import com.galmeto.meshow.util.EventCodes;

final class TabSwitchListener implements OnTabSelectedListener {
	final NavigationTabManager manager;

	TabSwitchListener(NavigationTabManager tm) {
		manager = tm;
	}

	@Override
	public final void onTabSelected(int index) {
		// Before init sets tabHost, no switch happens.
		if (manager.tabHost != null) {
			manager.tabHost.setCurrentTab(index);
		}
		// Positions outside 0 to 2 only switch the host.
		switch (index) {
		case 0:
		{
			Context context = manager.context;
			String eventCode = EventCodes.CODE_2;
			String pageCode = EventCodes.CODE_2200;
			EventCodes.clear();
			break;
		}
		case 1:
		{
			Context context = manager.context;
			String eventCode = EventCodes.CODE_4;
			String pageCode = EventCodes.CODE_2202;
			EventCodes.clear();
			break;
		}
		case 2:
		{
			Context context = manager.context;
			String eventCode = EventCodes.CODE_5;
			String pageCode = EventCodes.CODE_2203;
			EventCodes.clear();
			break;
		}
		}
	}
}
