/*
 * Switches the UserCars screen between its loading and error states on the handler's thread, and
 * ignores every other message code.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 shows the loading state, message 3 the error text whose id is arg1.
 */
final class CarsHandler extends Handler {
	final UserCars activity;

	CarsHandler(UserCars activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Loading: only the progress bar is visible.
		case 1:
			activity.listView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.errorInfo.setVisibility(View.GONE);
			break;
		case 3:
			activity.listView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			activity.errorInfo.setVisibility(View.VISIBLE);
			// arg1 must be a string resource id, because setText(int) looks it up and throws
			// Resources.NotFoundException for a number that is no resource.
			activity.errorInfo.setText(msg.arg1);
			break;
		default:
			break;
		}
	}
}
