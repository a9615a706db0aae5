package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * The gift popup was closed by the room (civilization tip): a send that was on its way no longer
 * holds the next one back.
 */
final class GiftPopupHideListener implements PopupWindow.OnDismissListener {
	final ChatRoomMessageHandler handler;

	GiftPopupHideListener(ChatRoomMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onDismiss() {
		handler.room.resetGiftSending();
	}
}
