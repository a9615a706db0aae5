/*
 * Close button handler that finishes the popular-stars activity and replaces its exit animation.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class PopularStarsCloseClickListener implements View.OnClickListener {
	final PopularStarsAreaActivity activity;

	PopularStarsCloseClickListener(
			final PopularStarsAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.finish();
		// Called after finish() so the stay-here / slide-out-to-right pair replaces the default
		// transition for this exit.
		this.activity.overridePendingTransition(R.anim.kk_stay_here,
				R.anim.kk_out_to_right);
	}
}
