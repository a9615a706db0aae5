package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;

/**
 * 1: hides the follow offer when the owner is followed now; 2: hides it.
 */
final class AutoFollowHandler extends Handler {
	final AutoFollowLayout layout;

	AutoFollowHandler(AutoFollowLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (UserSession.getInstance().isFollowing(layout.roomId)) {
				layout.hide();
			}
			break;
		case 2:
			layout.hide();
			break;
		default:
			break;
		}
	}
}
