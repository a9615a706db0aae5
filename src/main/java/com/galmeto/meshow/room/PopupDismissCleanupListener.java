/*
 * On pop-layer dismiss, removes pending what-0 messages from hdGiftHandler, then clears the pop
 * layer's dismiss listener so this cleanup does not run on later dismissals.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class PopupDismissCleanupListener implements PopupWindow.OnDismissListener {

	final ChatRoom room;

	PopupDismissCleanupListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onDismiss() {
		room.hdGiftHandler.removeMessages(0);
		room.popLayer.setOnDismissListener(null);
	}
}
