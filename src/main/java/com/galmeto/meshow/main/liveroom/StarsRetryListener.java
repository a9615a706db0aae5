package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * Retry click for the Stars tab (catalogue 26). It asks the activity to reload the slot it was created with.
 */
final class StarsRetryListener implements View.OnClickListener {

	final ProgressMessageHandler handler;

	final int slot;

	StarsRetryListener(ProgressMessageHandler progressMessageHandler, int slot) {
		handler = progressMessageHandler;
		this.slot = slot;
	}

	public final void onClick(View v) {
		handler.activity.reloadSlot(slot);
	}
}
