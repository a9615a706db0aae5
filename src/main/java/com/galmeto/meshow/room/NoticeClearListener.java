/*
 * Click listener that clears the room notice through its announcement activity.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class NoticeClearListener implements View.OnClickListener {
	final RoomAnnouncementActivity activity;

	NoticeClearListener(RoomAnnouncementActivity paramRoomAnnouncementActivity) {
		activity = paramRoomAnnouncementActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.clearNotice();
	}
}
