/*
 * Click listener that finishes the activity it was built with, whichever view was tapped.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ForeshowCloseListener implements View.OnClickListener {
	final ForeshowActivity activity;

	ForeshowCloseListener(final ForeshowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finish();
	}
}
