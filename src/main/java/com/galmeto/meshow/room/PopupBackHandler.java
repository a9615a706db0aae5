package com.galmeto.meshow.room;

import com.galmeto.meshow.room.poplayout.CanCloseCheck;

final class PopupBackHandler implements CanCloseCheck {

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
}
