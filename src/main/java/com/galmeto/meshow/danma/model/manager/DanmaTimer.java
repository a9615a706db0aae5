package com.galmeto.meshow.danma.model.manager;

/**
 * The danmaku clock in milliseconds since the layer started. While the layer runs, DanmaManager's
 * getTimer brings currentTime up to date, so it reads the layer's time between frames too.
 */
public final class DanmaTimer {
	public volatile long currentTime;
	/** SystemClock.uptimeMillis() at which the clock read 0; -1 until the layer starts. */
	public volatile long startTime = -1;
}
