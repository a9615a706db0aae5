/*
 * Dismiss listener installed by GiftSendBalanceCallback. It clears giftSending and removes pending
 * what-0 messages from the room's hdGiftHandler.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class GiftSendRecoverDismissListener implements PopupWindow.OnDismissListener {

	final GiftSendBalanceCallback owner;

	GiftSendRecoverDismissListener(GiftSendBalanceCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.room.giftSending = false;
		owner.room.hdGiftHandler.removeMessages(0);
	}
}
