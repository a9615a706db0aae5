package com.galmeto.meshow.room;

import android.view.View;

/**
 * The room name in the top bar opens the room's info popup.
 */
final class RoomInfoClickListener implements View.OnClickListener {
	final ChatRoom room;

	RoomInfoClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.showRoomInfo();
	}
}
