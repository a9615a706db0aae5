/*
 * Click listener for a view that finishes the FansOrFollows activity it was built with.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final FansOrFollows activity;

	FinishClickListener(FansOrFollows activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
