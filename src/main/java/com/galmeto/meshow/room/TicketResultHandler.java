/*
 * When the callback reports ok, opens RoomActivities on the fixed ticket page for this room, for a
 * result with request code 4. When it does not report ok, nothing happens.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * The phone-live mode let a ticket link through: the ticket page opens.
 */
final class TicketResultHandler implements ExitResultCallback {
	final Activity owner;
	final long roomId;

	TicketResultHandler(Activity owner, long roomId) {
		this.owner = owner;
		this.roomId = roomId;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			Intent intent = new Intent(owner, RoomActivities.class);
			intent.putExtra("url", "http://www.liveroom.example/extra/ticket");
			intent.putExtra("roomid", roomId);
			owner.startActivityForResult(intent, 4);
		}
	}
}
