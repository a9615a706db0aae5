/*
 * Forwards a click on the room-apply row to the popup's apply listener, when one is set, passing
 * null rather than the clicked view.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
	final RoomInfoPopup popup;
	ApplyClickListener(RoomInfoPopup roomInfoPopup) {
		popup = roomInfoPopup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.applyListener != null)
			popup.applyListener.onClick(null);
	}
}
