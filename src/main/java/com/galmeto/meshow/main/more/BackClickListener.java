package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * The title bar's back button of the settings sub-screens: finish with the slide-out animation.
 */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}
}
