package com.galmeto.meshow.main.liveroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens StarLevelActivity, the live rooms by star level, from the popular stars page.
 */
final class StarLevelClickListener implements View.OnClickListener {

	final Activity activity;

	StarLevelClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, StarLevelActivity.class));
	}
}
