/*
 * Positive button of the exit dialog: it closes the dialog, reports true to the optional callback,
 * then posts message 1 so that MobileLiveHandler calls stopLive.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class GoOnClickListener implements DialogInterface.OnClickListener {
	final ExitResultCallback listener;
	final RoomModeMobileLive mode;
	GoOnClickListener(RoomModeMobileLive mode, ExitResultCallback resultListener) {
		this.mode = mode;
		this.listener = resultListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mode.goOnDialog = null;
		if (listener != null) {
			listener.onResult(true);
		}
		// Posting, rather than calling stopLive directly, runs the teardown only after this click
		// handler has returned.
		mode.handler.sendEmptyMessage(1);
	}
}
