/*
 * Retry handler for a failed load that reruns the activity's history load.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ViewedActivity activity;

	RetryClickListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadHistory();
	}
}
