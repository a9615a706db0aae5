/*
 * Handler that, for any message, refreshes the subscription button: set only when flagState is
 * HASADD, and unset for NONE or NOADD.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

final class RoomRefreshHandler extends Handler {

	final ChatRoom room;

	RoomRefreshHandler(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean hasFlag = room.flagState == FollowState.HASADD;
		room.updateSubscriptionButton(hasFlag);
		super.handleMessage(msg);
	}
}
