/*
 * Closes RoomAnimationSet by calling finish on it whenever the attached view is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class RoomAnimationFinishListener implements View.OnClickListener {

	final RoomAnimationSet activity;
	RoomAnimationFinishListener(RoomAnimationSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
