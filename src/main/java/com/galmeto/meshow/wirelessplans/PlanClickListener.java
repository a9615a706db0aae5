/*
 * Opens the given URL and title in the activity's plan web page on every tap, without checking
 * login or network state.
 */
package com.galmeto.meshow.wirelessplans;

import android.view.View;

final class PlanClickListener implements View.OnClickListener {
	final UniWirelessPlansActivity activity;
	final String url;
	final String name;

	PlanClickListener(UniWirelessPlansActivity activity,
			String url, String name) {
		this.activity = activity;
		this.url = url;
		this.name = name;
	}

	@Override
	public final void onClick(View view) {
		activity.openWebview(url, name);
	}
}
