/*
 * Sends a click on the follow row to the popup's attention listener, when one is set, passing the
 * clicked view and logging every click first.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.util.Logger;

final class AttentionClickListener implements View.OnClickListener {
	final RoomInfoPopup popup;
	AttentionClickListener(RoomInfoPopup roomInfoPopup) {
		popup = roomInfoPopup;
	}

	@Override
	public final void onClick(View v) {
		Logger.verbose(RoomInfoPopup.logTag, "onClick attentionListener");
		if (popup.attentionListener != null)
			popup.attentionListener.onClick(v);
	}
}
