/*
 * Close callback that logs the share click, opens chat popup 0x4 on the room, then fires
 * EventCodes.onEvent.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.poplayout.CloseCallback;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.EventCodes;

final class ShareClickCallback implements CloseCallback {

	final ChatRoom room;

	ShareClickCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClose() {
		Logger.verbose(room.logTag, "shareClick");
		room.showChatPopup(0x4);
		ChatRoom context = room;
		EventCodes.onEvent();
	}
}
