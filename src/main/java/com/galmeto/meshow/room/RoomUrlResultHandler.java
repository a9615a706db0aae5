package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * The phone-live mode let a link of the chat through: it opens in the room's web page.
 */
final class RoomUrlResultHandler implements ExitResultCallback {
	final Activity owner;
	final String url;
	final long roomId;

	RoomUrlResultHandler(Activity owner, String url, long roomId) {
		this.owner = owner;
		this.url = url;
		this.roomId = roomId;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			Intent intent = new Intent(owner, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			owner.startActivityForResult(intent, 4);
		}
	}
}
