package com.galmeto.meshow.room;

import com.galmeto.meshow.room.gift.GiftManager;

/**
 * Visitors cannot send gifts. A visitor's gift tap keeps the gift tab chosen and opens the sign-in
 * menu; once the visitor is signed in, the room opens the gift popup on that tab again (146).
 */
public final class GiftHelper {

	private static ChatRoom waitingRoom;

	final ChatRoom room;

	public GiftHelper(ChatRoom room) {
		this.room = room;
	}

	public final void onGuestClick() {
		waitingRoom = room;
		room.pendingRoomIndex = GiftManager.getInstance().getSelectedIndex();
		room.showMenuPopup();
	}

	public final void onGuestSend() {
		onGuestClick();
	}

	/** Forgets the gift tab a visitor was about to send from. */
	public static void clearState() {
		if (waitingRoom != null) {
			waitingRoom.pendingRoomIndex = -1;
			waitingRoom = null;
		}
	}
}
