/*
 * Runs seat and park redraws on the handler's thread: message 1 redraws seats only while tab 2
 * shows, and message 2 redraws park only while tab 3 shows.
 */
package com.galmeto.meshow.room.poplayout;

import android.os.Handler;
import android.os.Message;

final class RoomInfoHandler extends Handler {
	final RoomInfoPopup popup;
	RoomInfoHandler(RoomInfoPopup roomInfoPopup) {
		popup = roomInfoPopup;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (popup.currentTab == 2)
				popup.refreshSeats(true);
			break;
		case 2:
			if (popup.currentTab == 3)
				popup.refreshPark(true);
			break;
		}
	}
}
