package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class RetryClickListener2 implements DialogInterface.OnClickListener {
	final RoomModeMobileLive mode;
	RetryClickListener2(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing the field lets notifyNetworkDisconnected build a new dialog. Push restarts only
		// if the player has not been stopped.
		mode.retryDialog.dismiss();
		mode.retryDialog = null;
		if (mode.livePlayer != null) {
			mode.livePlayer.onRestartPush();
		}
	}
}
