package com.galmeto.meshow.account;

import android.view.View;

/**
 * Title-bar back of RegisterSuccess: acts as the back key, which checks and submits the profile.
 */
final class BackClickListener implements View.OnClickListener {
	final RegisterSuccess activity;

	BackClickListener(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
