/*
 * Negative button of the network-retry dialog: it dismisses and forgets the mode's retryDialog,
 * then ends the broadcast through stopLive.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class EndDialogClickListener implements DialogInterface.OnClickListener {
	final RoomModeMobileLive mode;
	EndDialogClickListener(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		mode.retryDialog.dismiss();
		mode.retryDialog = null;
		mode.stopLive();
	}
}
