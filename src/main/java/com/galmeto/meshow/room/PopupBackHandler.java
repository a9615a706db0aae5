package com.galmeto.meshow.room;

import com.galmeto.meshow.room.poplayout.CanCloseCheck;
import com.galmeto.meshow.room.poplayout.CanLeaveCheck;

final class PopupBackHandler implements CanCloseCheck, CanLeaveCheck {

	final ChatRoom room;

	PopupBackHandler(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final boolean canClose() {
		// In visitor mode, closes the popup, shows the menu and returns true.
		if (room.visitorMode) {
			room.popLayer.dismiss();
			room.showMenuPopup();
			return true;
		}
		return false;
	}

	/** The seats are for signed-in users: a visitor gets the sign-in menu instead. */
	@Override
	public final boolean canLeave() {
		return canClose();
	}
}
