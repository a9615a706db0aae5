package com.galmeto.meshow.room;

/**
 * Connects the room socket again after it dropped.
 */
final class ReconnectTask implements Runnable {
	final ChatRoom room;

	ReconnectTask(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void run() {
		if (!room.isFinishing()) {
			room.connectSocket();
		}
	}
}
