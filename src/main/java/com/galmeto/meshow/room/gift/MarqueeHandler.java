/*
 * Runs on the thread it was created on and turns the marquee listener's codes into view changes;
 * codes 0 and 2 change the render mode only once the view has started.
 */
package com.galmeto.meshow.room.gift;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0 stops drawing, 1 hides the strip, 2 shows it and draws continuously.
 */
final class MarqueeHandler extends Handler {
	final MarqueeView view;

	MarqueeHandler(MarqueeView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (view.isStarted()) {
				view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
			break;
		case 1:
			// Code 1 is sent a second after onFinish, and onStart removes it.
			if (!view.isRunning()) {
				view.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			view.setVisibility(View.VISIBLE);
			if (view.isStarted()) {
				view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			}
			break;
		default:
			break;
		}
	}
}
