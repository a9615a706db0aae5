/*
 * Handler that, for any message, dismisses the room's pop layer only when the popup it holds is a
 * GiftHdPopup; the message content is ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.room.poplayout.GiftHdPopup;

final class PopupCheckHandler extends Handler {

	final ChatRoom room;

	PopupCheckHandler(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (room.popLayer.getPopup() instanceof GiftHdPopup) {
			room.popLayer.dismiss();
		}
	}
}
