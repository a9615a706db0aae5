package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * The empty-list notice of a star-level panel: a tap loads the panel again.
 */
final class StarLevelRetryClickListener implements View.OnClickListener {

	final StarLevelActivity activity;
	final int slot;

	StarLevelRetryClickListener(StarLevelActivity activity, int slot) {
		this.activity = activity;
		this.slot = slot;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadSlot(slot);
	}
}
