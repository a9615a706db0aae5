/*
 * Timer task posting message 9, so the handler adds one to the elapsed count on the handler's own
 * thread.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

final class DurationTask extends TimerTask {
	final VoiceRecorder recorder;

	DurationTask(VoiceRecorder paramRecorder) {
		recorder = paramRecorder;
	}

	@Override
	public final void run() {
		Message localMessage = recorder.handler.obtainMessage(9);
		recorder.handler.sendMessage(localMessage);
	}
}
