package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Register of the visitor menu: registration comes back to this room.
 */
final class RoomRegisterClickListener implements View.OnClickListener {
	final ChatRoom room;

	RoomRegisterClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.popLayer.dismiss();
		room.loginPending = true;
		MeshowUtil.startRegister(room.roomId);
	}
}
