/*
 * The GL thread calls the surface callbacks and onDrawFrame, while other threads add, refresh or
 * pause captions; both caption lists and the paused flag are guarded by this object's lock.
 * addItem queues a caption and tells the listener onStart. Each frame admits at most one waiting
 * caption at the right edge, then draws every running caption and moves it left. When both lists
 * are empty after a frame, onFinish is called outside the lock.
 */
package com.galmeto.meshow.room.gift;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Moves the captions from the right edge of the strip to the left, 2 dp a frame, one after
 * another with a gap of 40 dp. A caption that has left the strip is released.
 */
final class MarqueeGlRenderer implements MarqueeRenderer {
	private static final String TAG = "MarqueeGlRenderer";
	final MarqueeView view;
	private final ArrayList waiting = new ArrayList();
	private final ArrayList running = new ArrayList();
	private MarqueeListener listener;
	private int width;
	private int height;
	/**
	 * Set by pause and cleared by refresh; while it is set, a frame is only cleared and nothing
	 * moves.
	 */
	private boolean paused;

	MarqueeGlRenderer(MarqueeView view) {
		this.view = view;
	}

	@Override
	public final void setListener(MarqueeListener listener) {
		this.listener = listener;
	}

	@Override
	public final synchronized void addItem(GLSprite item) {
		item.listener = this;
		waiting.add(item);
		Logger.verbose(TAG, "addItem " + item);
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public final synchronized void refresh() {
		paused = false;
		for (int i = 0; i < running.size(); i++) {
			((GLSprite) running.get(i)).invalidateTexture();
		}
		view.requestRender();
	}

	@Override
	public final synchronized void pause() {
		paused = true;
		for (int i = 0; i < running.size(); i++) {
			((GLSprite) running.get(i)).invalidateTexture();
		}
	}

	@Override
	public final void onBitmapReady(GLSprite item, int width) {
		Logger.verbose(TAG, "onBitmapReady " + width);
		view.requestRender();
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		refresh();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Units are pixels with the origin at the bottom-left, matching the quads the captions
		// build.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		boolean finished = false;
		synchronized (this) {
			if (paused) {
				return;
			}
			float gap = 40 * AppPaths.displayDensity;
			GLSprite last = running.isEmpty() ? null : (GLSprite) running.get(running.size() - 1);
			// E.g. width 1080 at density 2 gives a gap of 80; a last caption at 600 that is 300
			// wide ends at 980, so the next caption enters at 1080.
			if (!waiting.isEmpty() && (last == null || last.label + last.getWidth() + gap < width)) {
				GLSprite next = (GLSprite) waiting.remove(0);
				next.label = width;
				running.add(next);
			}
			float step = 2 * AppPaths.displayDensity;
			// Walking backwards lets remove(i) drop a caption without skipping the next one.
			for (int i = running.size() - 1; i >= 0; i--) {
				GLSprite sprite = (GLSprite) running.get(i);
				gl.glPushMatrix();
				gl.glTranslatef(sprite.label, (height - MarqueeView.rowHeight) / 2, 0);
				sprite.drawFrame(gl);
				gl.glPopMatrix();
				sprite.label -= step;
				// A caption goes once its right edge passes 0, and release is then called on it;
				// at density 2 it moves 4 px a frame.
				if (sprite.label + sprite.getWidth() < 0) {
					running.remove(i);
					sprite.release();
				}
			}
			finished = running.isEmpty() && waiting.isEmpty();
		}
		if (finished && listener != null && view.isRunning()) {
			listener.onFinish();
		}
	}
}
