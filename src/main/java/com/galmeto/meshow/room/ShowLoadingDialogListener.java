/*
 * Dialog button handler that dismisses the dialog, starts the room's socket connection and shows
 * the loading dialog if the room has one.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ShowLoadingDialogListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ShowLoadingDialogListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.connectSocket();
		if (room.loadingDialog != null)
			room.loadingDialog.show();
	}
}
