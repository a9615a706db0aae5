/*
 * Button handler that closes the dialog whichever button was pressed.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final GiftPopup owner;

	DialogDismissListener(GiftPopup giftPopup)
	{
		owner = giftPopup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
