package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * The clear button of the history screen: asks first.
 */
final class RoomHistoryClearClickListener implements View.OnClickListener {
	final RoomMessageHistory history;

	RoomHistoryClearClickListener(RoomMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		history.confirmClear();
	}
}
