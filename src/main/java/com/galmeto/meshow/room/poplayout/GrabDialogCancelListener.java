/*
 * Click handler that only dismisses the dialog handed to its constructor, leaving the popup and
 * the rest of the room untouched.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog. No message is sent.
 */
final class GrabDialogCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	private final RoomInfoPopup panel;
	
	GrabDialogCancelListener(final RoomInfoPopup panelIn, final Dialog dialogIn) {
		this.panel = panelIn;
		this.dialog = dialogIn;
	}
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
