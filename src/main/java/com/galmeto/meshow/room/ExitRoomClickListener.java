/*
 * Dialog button handler that dismisses the dialog first and then finishes the room activity.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ExitRoomClickListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ExitRoomClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.finish();
	}
}
