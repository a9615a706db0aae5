/*
 * Retry action for the load-failed view. It repeats the family detail, room list and sync requests
 * through the activity.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class RetryListener implements View.OnClickListener {
	
	final FamilyHandler handler;
	RetryListener(FamilyHandler h) {
		handler = h;
	}

	public final void onClick(View v) {
		handler.activity.loadFamilyRoom();
		handler.activity.loadRooms();
		handler.activity.loadMyRoom();
	}
}
