package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button of the payment screens.
 */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
