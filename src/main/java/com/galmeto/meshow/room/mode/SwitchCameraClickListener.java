/*
 * Switches camera through the live player when one exists. It always resets the flash flag and
 * icon to off.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class SwitchCameraClickListener implements View.OnClickListener {
	final RoomModeMobileLive mode;
	SwitchCameraClickListener(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		if (mode.livePlayer != null) {
			mode.livePlayer.onSwitchCamClick();
		}
		mode.flashOn = false;
		mode.flashBtn.setImageResource(R.drawable.kk_flash_closed_btn);
	}
}
