package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * Retry click for slot 25. It asks the activity to reload the slot number it was created with.
 */
final class Slot25RetryListener implements View.OnClickListener {

	final ProgressMessageHandler handler;

	final int msgType;

	Slot25RetryListener(ProgressMessageHandler progressMessageHandler, int msgType) {
		handler = progressMessageHandler;
		this.msgType = msgType;
	}

	public final void onClick(View v) {
		handler.activity.retryMessage(msgType);
	}
}
