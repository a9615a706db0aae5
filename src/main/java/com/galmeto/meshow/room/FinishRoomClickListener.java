/*
 * Dialog button handler that finishes the room activity at once, without dismissing the dialog
 * itself.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class FinishRoomClickListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	FinishRoomClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		room.finish();
	}
}
