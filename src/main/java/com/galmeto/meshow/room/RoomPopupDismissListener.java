/*
 * When the room popup closes, removes the mask view from the room's root layout.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class RoomPopupDismissListener implements PopupWindow.OnDismissListener {

	final ChatRoom room;

	RoomPopupDismissListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onDismiss() {
		room.rootLayout.removeView(room.maskView);
	}
}
