package com.galmeto.meshow.main.liveroom.contacts;

/**
 * Shows MyGroups' list again on the UI thread.
 */
final class MyGroupsRefreshRunnable implements Runnable {
	final MyGroups groups;

	MyGroupsRefreshRunnable(MyGroups groups) {
		this.groups = groups;
	}

	@Override
	public final void run() {
		groups.showGroups();
	}
}
