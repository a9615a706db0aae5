/*
 * Click handler that stops the room's video chat layout, passing true.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RoomClickListener implements View.OnClickListener {

	final ChatRoom room;

	RoomClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(View v) {
		room.videoChatLayout.stop(true);
	}
}
