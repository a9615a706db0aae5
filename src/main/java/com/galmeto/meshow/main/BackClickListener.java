package com.galmeto.meshow.main;

import android.view.View;

/**
 * The back button of the car list.
 */
final class BackClickListener implements View.OnClickListener {
	final UserCars activity;

	BackClickListener(UserCars activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
