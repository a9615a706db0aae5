/*
 * Pop-layer dismiss listener installed by GiftSendCallback. On dismiss it clears the room's
 * giftSending flag so the next send is accepted, then logs the change.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

import com.galmeto.meshow.util.Logger;

final class GiftSendDismissListener implements PopupWindow.OnDismissListener {

	final GiftSendCallback owner;

	GiftSendDismissListener(GiftSendCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.room.giftSending = false;
		Logger.debug(owner.room.logTag,
				"=========== isGiftSending false 2 ");
	}
}
