/*
 * Forwards a click on any bound view to the panel's closeCallback, reading the field at click
 * time, so a callback set later still applies.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
	private final RoomInfoPopup panel;
	
	CallbackClickListener(final RoomInfoPopup panelIn) {
		this.panel = panelIn;
	}
	
	@Override
	public final void onClick(final View v) {
		// Does nothing when no closeCallback is set.
		if (panel.closeCallback != null) {
			panel.closeCallback.onClose();
		}
	}
}
