/*
 * Timer task that runs on the Timer's background thread. It only posts code 4 to the fragment's
 * handler, which leaves all view work to that handler's thread.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final FlexibleLiveRoomFragment fragment;

	RefreshTimerTask(
			final FlexibleLiveRoomFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		final Message obtainMessage = this.fragment.uiHandler
				.obtainMessage(4);
		this.fragment.uiHandler.sendMessage(obtainMessage);
	}
}
