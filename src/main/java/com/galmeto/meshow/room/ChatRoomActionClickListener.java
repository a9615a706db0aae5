/*
 * Closes the room's pop layer first. A visitor then gets the menu popup, and anyone else runs the
 * room's follow check.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomActionClickListener implements View.OnClickListener {

	final ChatRoom room;

	ChatRoomActionClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(View v) {
		room.popLayer.dismiss();
		if (room.visitorMode) {
			room.showMenuPopup();
		} else {
			room.checkFollowRoom();
		}
	}
}
