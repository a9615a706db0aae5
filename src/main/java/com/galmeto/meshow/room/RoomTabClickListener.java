package com.galmeto.meshow.room;

import android.view.View;

/**
 * One of the room's tabs (0 public chat, 1 private chat, 2 viewers, 3 more).
 */
final class RoomTabClickListener implements View.OnClickListener {
	final ChatRoom room;
	final int tab;

	RoomTabClickListener(ChatRoom room, int tab) {
		this.room = room;
		this.tab = tab;
	}

	@Override
	public final void onClick(View v) {
		room.setTab(tab);
	}
}
