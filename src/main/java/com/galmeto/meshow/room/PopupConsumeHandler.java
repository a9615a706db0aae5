/*
 * Gift-click interceptor: a visitor gets the menu popup and the method returns true; anyone else
 * gets false and no other action.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.poplayout.GiftClickInterceptor;

final class PopupConsumeHandler implements GiftClickInterceptor {

	final ChatRoom room;

	PopupConsumeHandler(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final boolean shouldIntercept() {
		if (room.visitorMode) {
			room.showMenuPopup();
			return true;
		}
		return false;
	}
}
