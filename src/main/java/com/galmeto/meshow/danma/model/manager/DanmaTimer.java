package com.galmeto.meshow.danma.model.manager;

/**
 * The danmaku clock in milliseconds since the layer started.
 */
public final class DanmaTimer {
	public long currentTime;
}
