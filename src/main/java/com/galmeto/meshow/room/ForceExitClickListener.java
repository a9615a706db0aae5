/*
 * Handles the first button of the case 9 dialog. If checkLoginFirst returns true, it stops there;
 * otherwise it dismisses the dialog and calls onNetError with the room id and the stored arg1.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ForceExitClickListener implements DialogInterface.OnClickListener {
	
	final ChatRoomMessageHandler handler;
	final int messageArg;
	
	ForceExitClickListener(ChatRoomMessageHandler handler, int messageArg){
		this.handler = handler;
		this.messageArg = messageArg;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (handler.room.checkLoginFirst(new SystemNoticeMessage(this, dialog))) {
			return;
		}
		dialog.dismiss();
		handler.room.onNetError(handler.room.roomId, messageArg);
	}
	
}
