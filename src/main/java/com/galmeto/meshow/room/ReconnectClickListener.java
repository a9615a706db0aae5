/*
 * Dialog button handler that dismisses the dialog and runs the room's follow check again.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ReconnectClickListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ReconnectClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.checkFollowRoom();
	}
}
