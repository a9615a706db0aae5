/*
 * Wires the end-live button so a tap ends the broadcast through RoomModeMobileLive.stopLive.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class EndLiveClickListener implements View.OnClickListener {
	final RoomModeMobileLive mode;
	EndLiveClickListener(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		mode.stopLive();
	}
}
