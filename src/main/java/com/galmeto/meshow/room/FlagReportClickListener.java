/*
 * On click, runs the room's flag handling with a null argument and then fires EventCodes.onEvent
 * with no arguments.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.EventCodes;

final class FlagReportClickListener implements View.OnClickListener {

	final ChatRoom room;

	FlagReportClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(View v) {
		room.flagClick(null);
		ChatRoom context = room;
		EventCodes.onEvent();
	}
}
