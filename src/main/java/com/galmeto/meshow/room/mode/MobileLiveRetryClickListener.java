/*
 * Positive button of the network-retry dialog: it dismisses and clears retryDialog, then asks the
 * live player to restart pushing the stream.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class MobileLiveRetryClickListener implements DialogInterface.OnClickListener {
	final RoomModeMobileLive mode;
	MobileLiveRetryClickListener(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		mode.retryDialog.dismiss();
		mode.retryDialog = null;
		// livePlayer is null once stopLive has run, and then the retry does nothing.
		if (mode.livePlayer != null) {
			mode.livePlayer.onRestartPush();
		}
	}
}
