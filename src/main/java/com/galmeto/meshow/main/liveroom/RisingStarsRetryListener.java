package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * Retry click for the Rising stars tab (catalogue 25). It asks the activity to reload the slot it was created with.
 */
final class RisingStarsRetryListener implements View.OnClickListener {

	final ProgressMessageHandler handler;

	final int slot;

	RisingStarsRetryListener(ProgressMessageHandler progressMessageHandler, int slot) {
		handler = progressMessageHandler;
		this.slot = slot;
	}

	public final void onClick(View v) {
		handler.activity.reloadSlot(slot);
	}
}
