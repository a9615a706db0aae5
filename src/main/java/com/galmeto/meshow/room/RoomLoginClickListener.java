/*
 * Closes the room's popup layer and opens the login screen by class name, with extras for
 * returning to this room.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

/**
 * Login of the visitor menu: the login screen comes back to this room.
 */
final class RoomLoginClickListener implements View.OnClickListener {
	final ChatRoom room;

	RoomLoginClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.popLayer.dismiss();
		try {
			// Class.forName runs before loginPending is set, so a missing class prints its trace
			// and leaves loginPending as it was.
			Intent intent = new Intent(room, Class.forName("com.galmeto.meshow.account.UserLogin"));
			intent.putExtra("backClass", "goldencoastgroup.chatroom");
			intent.putExtra("roomId", room.roomId);
			room.loginPending = true;
			room.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
