/*
 * Confirm button of a FansOrFollows dialog: it dismisses the dialog first, then passes the
 * RoomInfo it was built with to FansOrFollows.removeItem.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.model.RoomInfo;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final FansOrFollows activity;
	final RoomInfo item;

	ConfirmDialogListener(FansOrFollows activity, RoomInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FansOrFollows.removeItem(activity, item);
	}
}
