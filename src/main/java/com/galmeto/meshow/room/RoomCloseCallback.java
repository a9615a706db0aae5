/*
 * On confirm, dismisses the pop layer when one exists, then calls pushDynamic with the room
 * owner's user id.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.poplayout.ConfirmCallback;

final class RoomCloseCallback implements ConfirmCallback {

	final ChatRoom room;

	RoomCloseCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onConfirm() {
		if (room.popLayer != null) {
			room.popLayer.dismiss();
		}
		room.pushDynamic(room.roomOwner.getUserId());
	}
}
