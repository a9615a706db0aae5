/*
 * A translucent GL surface layered above the window that shows gift marquee rows, each rowHeight
 * tall. start attaches a MarqueeGlRenderer, and showItem posts handler messages and passes sprites
 * to that renderer. resume, stop and onPause forward to the renderer.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;

public class MarqueeView extends GLSurfaceView {

	/**
	 * Computed once at class load from AppPaths.displayDensity; the gift items size their bitmaps
	 * and quads from it.
	 */
	public final static float rowHeight = 29 * AppPaths.displayDensity;
	private final String tag = "MarqueeView";
	Handler handler;

	boolean animating;

	private MarqueeRenderer renderer;
	private Context context;

	private void initGl() {
		// RGBA8888 with a 16 bit depth buffer and no stencil buffer
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		// translucent surface drawn on top of the window
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setZOrderOnTop(true);
	}

	public MarqueeView(Context context) {
		super(context);
		this.handler = new MarqueeHandler(this);
		initGl();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = new MarqueeHandler(this);
		this.context = context;
		initGl();
	}

	/**
	 * GLSurfaceView accepts setRenderer only once per view, so start must be called a single time.
	 */
	public final void start() {
		this.renderer = new MarqueeGlRenderer(MarqueeView.this);
		renderer.setListener(new MarqueeListener(this));
		setRenderer(renderer);
	}

	public final void showItem(GLSprite item) {
		if (item != null) {
			// Items shown before start are dropped because renderer is still null, although the
			// handler messages are still sent.
			handler.removeMessages(1);
			handler.sendEmptyMessage(2);

			if (renderer != null) {
				renderer.addItem(item);
			}
		}
	}

	public final boolean isRunning() {
		return animating;
	}

	/** True once start has given the view its renderer. */
	final boolean isStarted() {
		return renderer != null;
	}

	public final void resume() {
		if (renderer != null) {
			renderer.refresh();
		}
	}

	/**
	 * Clears pending message 0 and asks the renderer to refresh, the same call resume makes.
	 */
	public final void stop() {
		if (handler != null) {
			handler.removeMessages(0);
		}

		if (renderer != null) {
			renderer.refresh();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.verbose(tag, "onFinishInflate");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (renderer != null) {
			renderer.pause();
		}
	}

}
