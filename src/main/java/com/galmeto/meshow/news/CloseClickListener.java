/*
 * Finishes the Activity it was built with on any click, so several screens can share it.
 */
package com.galmeto.meshow.news;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen.
 */
final class CloseClickListener implements View.OnClickListener {
	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
