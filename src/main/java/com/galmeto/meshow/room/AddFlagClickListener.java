/*
 * Handles a click in a confirmation dialog. It queues a drop request for the room's id, closes the
 * dialog, then shows the room's shared loading dialog with the add-flag loading text.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class AddFlagClickListener implements View.OnClickListener {

	final ChatRoom room;
	final Dialog dialog;

	AddFlagClickListener(ChatRoom cr, Dialog d) {
		room = cr;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		ServerTask task = HttpManager.getInstance().buildDropRequest(room.roomId);
		room.requestHelper.enqueue(task);
		dialog.dismiss();
		room.loadingDialog.setMessage(room
				.getString(R.string.kk_room_add_flag_loading));
		room.loadingDialog.show();
	}
}
