/*
 * Closes the history screen when its close button is tapped.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class RoomHistoryCloseListener implements View.OnClickListener {
	final RoomMessageHistory history;

	RoomHistoryCloseListener(final RoomMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(final View v) {
		this.history.finish();
	}
}
