/*
 * Hands a released pull to PopularStarsAreaActivity.refresh, so a pull reloads the popular stars
 * page.
 */
package com.galmeto.meshow.main.liveroom;

final class PopularStarsRefreshCallback implements LiveRoomCallback {

	final PopularStarsAreaActivity activity;

	PopularStarsRefreshCallback(PopularStarsAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refresh();
	}
}
