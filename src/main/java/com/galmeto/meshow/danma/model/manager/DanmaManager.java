package com.galmeto.meshow.danma.model.manager;

import android.os.SystemClock;

/**
 * Holds a layer's clock and its lines; a subclass chooses the container.
 */
public abstract class DanmaManager {

	private final DanmaTimer timer = new DanmaTimer();

	private DanmaMessages messages;

	public DanmaTimer getTimer() {
		if (timer.startTime >= 0) {
			timer.currentTime = SystemClock.uptimeMillis() - timer.startTime;
		}
		return timer;
	}

	public final synchronized DanmaMessages getMessages() {
		if (messages == null) {
			messages = createMessage();
		}
		return messages;
	}

	protected abstract DanmaMessages createMessage();
}
