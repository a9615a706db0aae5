package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.model.RoomInfo;

/**
 * Dialog button bound to one room. It closes the dialog, then hands the room to
 * RoomSearch.confirmRoomItem.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final RoomSearch search;

	final RoomInfo item;

	ConfirmDialogListener(RoomSearch searchActivity, RoomInfo roomItem) {
		search = searchActivity;
		item = roomItem;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RoomSearch.confirmRoomItem(search,item);
	}
}
