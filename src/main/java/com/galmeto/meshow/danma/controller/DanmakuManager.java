package com.galmeto.meshow.danma.controller;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * The paint all danmaku layers measure and draw with. release() drops it when a layer stops.
 */
public final class DanmakuManager {

	private static DanmakuManager instance;

	private TextPaint paint;

	private DanmakuManager() {
	}

	public static synchronized DanmakuManager getInstance() {
		if (instance == null) {
			instance = new DanmakuManager();
		}
		return instance;
	}

	public synchronized TextPaint getPaint() {
		if (paint == null) {
			paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		}
		return paint;
	}

	public synchronized void release() {
		paint = null;
	}
}
