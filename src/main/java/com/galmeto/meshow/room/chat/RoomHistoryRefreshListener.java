/*
 * Reloads the room history when the refresh control is tapped.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class RoomHistoryRefreshListener implements View.OnClickListener {
	final RoomMessageHistory history;

	RoomHistoryRefreshListener(final RoomMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(final View v) {
		this.history.reloadHistory();
	}
}
