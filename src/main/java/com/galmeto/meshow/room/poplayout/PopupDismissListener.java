/*
 * When the gift dialog closes, it first runs the owner's onHidden and then, if a send listener is
 * still set, tells that listener the dialog was dismissed.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

final class PopupDismissListener implements DialogInterface.OnDismissListener
{
	final GiftPopup owner;

	PopupDismissListener(GiftPopup giftPopup)
	{
		owner = giftPopup;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		owner.onHidden();
		if (owner.sendListener != null)
		{
			owner.sendListener.onDismissed();
		}
	}
}
