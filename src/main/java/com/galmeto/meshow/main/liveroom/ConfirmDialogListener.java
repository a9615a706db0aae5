package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;

/**
 * Dialog button bound to one room. It closes the dialog, then enters the room.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final SearchActivity search;

	final RoomInfo item;

	ConfirmDialogListener(SearchActivity searchActivity, RoomInfo roomItem) {
		search = searchActivity;
		item = roomItem;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RoomUtil.startChatRoom(search, item, true);
	}
}
