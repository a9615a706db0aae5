/*
 * On click, hides the soft keyboard from the focused view's window, then finishes the activity.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CloseKeyboardListener implements View.OnClickListener {
	final RoomActivities activity;

	CloseKeyboardListener(RoomActivities paramRoomActivities) {
		activity = paramRoomActivities;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService("input_method");
		// The focus check is needed because the window token comes from the focused view.
		if (inputManager.isActive() && activity.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.finish();
	}
}
