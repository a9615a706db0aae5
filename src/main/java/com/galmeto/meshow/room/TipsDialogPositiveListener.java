package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

/**
 * The button of a room tips dialog: closes it and opens its link (positiveUrl), if it has one.
 */
final class TipsDialogPositiveListener implements View.OnClickListener {
	final ChatRoomMessageHandler handler;
	final Dialog dialog;
	final HashMap tips;

	TipsDialogPositiveListener(ChatRoomMessageHandler handler, Dialog dialog, HashMap tips) {
		this.handler = handler;
		this.dialog = dialog;
		this.tips = tips;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		String url = (String) tips.get("positiveUrl");
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(handler.room, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", handler.room.roomId);
			handler.room.startActivityForResult(intent, 4);
		}
	}
}
