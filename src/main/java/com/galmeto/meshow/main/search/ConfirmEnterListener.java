/*
 * Handles the confirm button of the dialog that ItemClickListener shows for some rooms. It
 * dismisses the dialog and opens ChatRoom for the chosen room with the same launch logic as
 * ItemClickListener, reading and writing the shared static AppPaths.lastCheckTime.
 */
package com.galmeto.meshow.main.search;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.ChatRoom;

final class ConfirmEnterListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent intent = new Intent(listener.view.activity, ChatRoom.class);
		// A zero lastCheckTime sends the room id with no launch flag and leaves the field at zero.
		// Otherwise the field ends up holding this room's id, so the next entry is compared
		// against it.
		if (AppPaths.lastCheckTime == 0L) {
			intent.putExtra("roomId", item.getId());
		} else {
			// same room: reorder the existing activity to front; another room: single top
			if (AppPaths.lastCheckTime == item.getId()) {
				intent.putExtra("roomId", item.getId());
				AppPaths.lastCheckTime = item.getId();
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else if (AppPaths.lastCheckTime != item.getId()) {
				intent.putExtra("roomId", item.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				AppPaths.lastCheckTime = item.getId();
			}
		}
		intent.putExtra("roomMode", item.getRoomMode());
		intent.putExtra("playState", item.getLiveState());
		listener.view.activity.startActivity(intent);
	}

	ConfirmEnterListener(ItemClickListener itemclicklistener, RoomInfo roominfo)
	{
		super();
		listener = itemclicklistener;
		item = roominfo;
	}

	final ItemClickListener listener;
	final RoomInfo item;
}
