/*
 * Dialog button handler that dismisses the dialog and then finishes the activity behind the stored
 * context.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancel of the buy-VIP force-exit dialog: the room closes.
 */
final class ForceExitBuyVipCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Must be an Activity, because onClick casts it in order to finish it.
	 */
	final Context context;

	ForceExitBuyVipCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
