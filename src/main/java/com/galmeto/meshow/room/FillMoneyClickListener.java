package com.galmeto.meshow.room;

import android.view.View;

/**
 * The fill-money link of the gift popup: the payment screen opens for this room, unless the active
 * mode (phone live) asks first.
 */
final class FillMoneyClickListener implements View.OnClickListener {
	final ChatRoom room;

	FillMoneyClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		OpenPaymentCallback callback = new OpenPaymentCallback(room);
		if (!room.dispatchModeEvent(callback)) {
			callback.onResult(true);
		}
	}
}
