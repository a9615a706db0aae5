/*
 * Click listener that closes the star rank screen by calling finish on the activity it was given
 * when built.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final RoomStarRankActivity activity;

	FinishClickListener(RoomStarRankActivity paramActivity) {
		super();
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
       this.activity.finish();
	}
}
