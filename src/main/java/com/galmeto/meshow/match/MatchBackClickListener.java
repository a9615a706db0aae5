package com.galmeto.meshow.match;

import android.app.Activity;
import android.view.View;

/**
 * Title bar back button of the match screens.
 */
final class MatchBackClickListener implements View.OnClickListener {
	final Activity activity;

	MatchBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
