/*
 * Click handler that finishes the given StarLevelActivity, closing that screen whenever the bound
 * view is tapped.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final StarLevelActivity activity;

	CloseClickListener(StarLevelActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
