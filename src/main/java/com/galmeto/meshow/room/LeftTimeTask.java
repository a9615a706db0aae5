/*
 * Timer task posting message 7, so the handler advances the remaining-time countdown on the
 * handler's own thread.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

final class LeftTimeTask extends TimerTask {
	final VoiceRecorder recorder;

	LeftTimeTask(VoiceRecorder paramRecorder) {
		recorder = paramRecorder;
	}

	@Override
	public final void run() {
		Message localMessage = recorder.handler.obtainMessage(7);
		recorder.handler.sendMessage(localMessage);
	}
}
