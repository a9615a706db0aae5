/*
 * Turns a click on the info row into a confirm call on the popup's info callback, when one is set.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
	final RoomInfoPopup popup;
	InfoClickListener(RoomInfoPopup roomInfoPopup) {
		popup = roomInfoPopup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.infoCallback != null)
			popup.infoCallback.onConfirm();
	}
}
