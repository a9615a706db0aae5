/*
 * Exit-result callback that finishes the room activity only when the result reports the user as
 * logged in.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class FinishRoomCallback implements ExitResultCallback {

	final ChatRoom room;

	FinishRoomCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onResult(boolean isLogin) {
		if (isLogin)
			room.finish();
	}
}
