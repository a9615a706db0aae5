package com.galmeto.meshow.room.mode;

import java.util.List;

/**
 * Hands the unsent items loaded from the store to RoomModeManager.
 */
final class PendingMessagesCallback implements LocalMessageCallback {
	final RoomModeManager manager;

	PendingMessagesCallback(RoomModeManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onMessagesLoaded(List list) {
		manager.addLoaded(list);
	}
}
