/*
 * Toggles the camera flash from the flash button, only while the live player reports it is
 * previewing, and swaps the button image to match.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class FlashClickListener implements View.OnClickListener {
	final RoomModeMobileLive mode;
	
	FlashClickListener(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		if (mode.livePlayer != null && mode.livePlayer.isOnPreview()) {
			if (mode.livePlayer != null) {
				mode.livePlayer.onSetFlashMode(!mode.flashOn);
			}
			// The flag flips right after the player gets the same new value, so flag, player and
			// icon stay in step.
			mode.flashOn = !mode.flashOn;
			int flashRes = mode.flashOn ? R.drawable.kk_flash_open_btn
					: R.drawable.kk_flash_closed_btn;
			mode.flashBtn.setImageResource(flashRes);
		}
	}
}
