/*
 * On click, makes the activity's loading view visible first, then asks that activity to load its
 * data.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ForeshowShowListener implements View.OnClickListener {
	final ForeshowActivity activity;

	ForeshowShowListener(final ForeshowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadData();
	}
}
