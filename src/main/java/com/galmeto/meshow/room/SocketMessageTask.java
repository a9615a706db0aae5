package com.galmeto.meshow.room;

import org.json.JSONObject;

/**
 * Hands one room socket message to the room on the UI thread.
 */
final class SocketMessageTask implements Runnable {
	final ChatRoom room;
	final int type;
	final JSONObject json;

	SocketMessageTask(ChatRoom room, int type, JSONObject json) {
		this.room = room;
		this.type = type;
		this.json = json;
	}

	@Override
	public final void run() {
		if (!room.isFinishing()) {
			room.handleSocketMessage(type, json);
		}
	}
}
