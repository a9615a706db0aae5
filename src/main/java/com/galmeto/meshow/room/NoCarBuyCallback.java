/*
 * Mode callback for the no-car OK button. It dismisses that dialog in every case and, when logged
 * in, calls gotoBuyCar with 0 and 1 and stops the video chat.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class NoCarBuyCallback implements ExitResultCallback {

	final NoCarOkListener owner;

	NoCarBuyCallback(NoCarOkListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean isLogin) {
		owner.dialog.dismiss();
		if (isLogin) {
			owner.owner.room.gotoBuyCar(0L, 1);
			owner.owner.room.videoChatLayout.stop(true);
		}
	}
}
