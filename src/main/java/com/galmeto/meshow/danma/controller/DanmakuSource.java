package com.galmeto.meshow.danma.controller;

/**
 * Told when a danmaku layer is ready to draw, so its owner can start the clock.
 */
public interface DanmakuSource {
	public void refresh();
}
