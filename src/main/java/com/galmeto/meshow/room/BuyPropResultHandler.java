package com.galmeto.meshow.room;

import android.app.Activity;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * The phone-live mode let a buy-prop link through: the VIP shop opens.
 */
final class BuyPropResultHandler implements ExitResultCallback {
	final Activity owner;
	final long roomId;

	BuyPropResultHandler(Activity owner, long roomId) {
		this.owner = owner;
		this.roomId = roomId;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			RoomUtil.openVipShop(owner, roomId);
		}
	}
}
