/*
 * Handles the cancel button of the exit dialog built by RoomModeMobileLive.showExitDialog, closing
 * it and reporting false to the optional callback.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ExitResultCallback listener;
	final RoomModeMobileLive mode;
	CancelClickListener(RoomModeMobileLive mode, ExitResultCallback resultListener) {
		this.mode = mode;
		this.listener = resultListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Clearing the field lets the next showExitDialog call build a fresh dialog.
		mode.goOnDialog = null;
		if (listener != null) {
			listener.onResult(false);
		}
	}
}
