package com.galmeto.meshow.danma.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/**
 * Canvas helpers of the danmaku layers.
 */
public final class DanmakuCanvasUtil {

	private static Paint textPaint;

	private DanmakuCanvasUtil() {
	}

	/** Makes the whole canvas transparent. */
	public static void clearCanvas(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	/** Writes a status line (e.g. the frame cost) in the bottom-left corner. */
	public static synchronized void drawText(Canvas canvas, String text) {
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.RED);
			textPaint.setTextSize(30);
		}
		canvas.drawText(text, 10, canvas.getHeight() - 20, textPaint);
	}
}
