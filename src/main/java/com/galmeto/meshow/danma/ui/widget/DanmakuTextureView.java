/*
 * Draws danmaku onto a non-opaque TextureView through a DanmakuDrawHandler that runs on a
 * HandlerThread, or on the main looper, as drawMode chooses. start(DanmaManager) builds the
 * handler and hands it the manager and the stored source; calls that forward to the handler before
 * that are dropped. surfaceReady is set by the texture callbacks and gates drawing. drawFrame,
 * redraw and onSurfaceTextureDestroyed are synchronized on the view, so a frame holding the canvas
 * finishes before the texture is given back for release.
 */
package com.galmeto.meshow.danma.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.galmeto.meshow.danma.controller.DanmaLayer;
import com.galmeto.meshow.danma.controller.DanmakuCanvasUtil;
import com.galmeto.meshow.danma.controller.DanmakuDrawHandler;
import com.galmeto.meshow.danma.controller.DanmakuManager;
import com.galmeto.meshow.danma.controller.DanmakuSource;
import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.model.manager.DanmaManager;

import java.util.Locale;

/**
 * TextureView实现弹幕
 * 
 */
@SuppressLint("NewApi")
public class DanmakuTextureView extends TextureView implements
		TextureView.SurfaceTextureListener, View.OnClickListener, DanmaLayer {

	/**
	 * Created lazily by createDrawThread and nulled by stop(); forwarding calls check for null.
	 */
	private DanmakuDrawHandler drawHandler;

	/**
	 * Owns the handler's looper; it stays null in drawMode 1.
	 */
	private HandlerThread drawThread;

	/**
	 * Stored so that start(DanmaManager) can give it to a handler created later.
	 */
	private DanmakuSource danmakuSource;

	private OnClickListener clickListener;

	private boolean running = true;

	private boolean drawEnabled = true;

	/**
	 * Read only when a handler is created; 1 draws on the main thread.
	 */
	protected int drawMode = 0;

	/**
	 * Set when the texture becomes available and cleared when it is destroyed; stop() does not
	 * change it.
	 */
	private boolean surfaceReady;

	/**
	 * When true, drawFrame writes the frame's cost and rate over the danmaku.
	 */
	private boolean showCost;

	public DanmakuTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DanmakuTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		// Non-opaque so the content below shows through wherever no danmaku are drawn.
		setOpaque(false);
		setSurfaceTextureListener(this);
		super.setOnClickListener(this);
	}

	private void createDrawThread() {
		// Does nothing if a handler exists; otherwise it quits any leftover thread and builds a
		// looper for the mode.
		if (drawHandler == null) {
			int drawMode = this.drawMode;
			if (drawThread != null) {
				drawThread.quit();
				drawThread = null;
			}
			Looper aLooper;
			String threadName = "DFM Drawing thread";
			// 0/2/3: drawing thread with normal/max/min priority, 1: main thread
			switch (drawMode) {
			case 0:
				threadName += Thread.NORM_PRIORITY;
				drawThread = new HandlerThread(threadName, Thread.NORM_PRIORITY);
				drawThread.start();
				aLooper = drawThread.getLooper();
				break;
			case 2:
				threadName += Thread.MAX_PRIORITY;
				drawThread = new HandlerThread(threadName, Thread.MAX_PRIORITY);
				drawThread.start();
				aLooper = drawThread.getLooper();
				break;
			case 3:
				threadName += Thread.MIN_PRIORITY;
				drawThread = new HandlerThread(threadName, Thread.MIN_PRIORITY);
				drawThread.start();
				aLooper = drawThread.getLooper();
				break;
			case 1:
				aLooper = Looper.getMainLooper();
				break;
			default:
				drawThread = new HandlerThread(threadName, Thread.NORM_PRIORITY);
				drawThread.start();
				aLooper = drawThread.getLooper();
				break;
			}
			drawHandler = new DanmakuDrawHandler(aLooper, this, drawEnabled);
		}
	}

	@Override
	public final void setDanmakuSource(DanmakuSource danmakuSource) {
		this.danmakuSource = danmakuSource;
		if (drawHandler != null) {
			drawHandler.setSource(danmakuSource);
		}
	}

	@Override
	public final void setDanmakuFilter(DanmaItem danmakuFilter) {
		if (drawHandler != null) {
			drawHandler.setFilter(danmakuFilter);
		}
	}

	@Override
	public final void start(final DanmaManager danmakuManager) {
		createDrawThread();
		drawHandler.setManager(danmakuManager);
		drawHandler.setSource(danmakuSource);
		drawHandler.prepare();
	}

	@Override
	public final boolean isPrepared() {
		return surfaceReady;
	};

	@Override
	public final synchronized long drawFrame() {
		if (!surfaceReady)
			return 0;
		// The clock starts before the visibility check, but the early return reports -1 rather
		// than a time.
		long drawTime = System.currentTimeMillis();
		if (!isShown())
			return -1;
		Canvas canvas = lockCanvas();
		if (canvas != null) {
			if (drawHandler != null) {
				drawHandler.draw(canvas);
				if (showCost) {
					// Measured before posting; a 20 ms cost prints "20 MS, fps 50.00", and a 0 ms
					// cost gives a float division by zero, which prints Infinity instead of
					// throwing.
					long cost = System.currentTimeMillis() - drawTime;
					DanmakuCanvasUtil.drawText(
							canvas,
							String.format(Locale.getDefault(),
									"%02d MS, fps %.2f", cost, 1000f / cost));
				}
			}
			// Checked again because the flag may have been cleared while the handler drew.
			if (surfaceReady) {
				unlockCanvasAndPost(canvas);
			}
		}
		drawTime = System.currentTimeMillis() - drawTime;
		return drawTime;
	}

	@Override
	public final void resume() {
		running = true;
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void sendSeek() {
		if (drawHandler == null) {
			createDrawThread();
		} else {
			drawHandler.removeCallbacksAndMessages(null);
		}
		// Posts what 1 with 0L as obj, after removing every message still pending on an existing
		// handler.
		drawHandler.obtainMessage(1, Long.valueOf(0))
				.sendToTarget();
	}

	@Override
	public final void stop() {
		// The handler is quit before its thread is joined and quit.
		if (drawHandler != null) {
			drawHandler.quit();
			drawHandler = null;
		}
		if (drawThread != null) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			drawThread.quit();
			drawThread = null;
		}
		DanmakuManager.getInstance().release();
	}

	@Override
	public final void show() {
		drawEnabled = true;
		if (drawHandler != null)
			drawHandler.showDanmakus();
	}

	@Override
	public final void hide() {
		drawEnabled = false;
		if (drawHandler != null)
			drawHandler.hideDanmakus();
	}

	@Override
	public boolean isShown() {
		// Ignores view visibility: true only with a handler, a ready texture and visible danmaku.
		if (drawHandler != null && surfaceReady) {
			return drawHandler.isDanmakusVisible();
		}
		return false;
	}

	@Override
	public final void start() {
		sendSeek();
	}

	@Override
	public final void enable() {
		show();
	}

	@Override
	public final void disable() {
		hide();
	}

	/**
	 * Lines added before start(DanmaManager) have no handler to go to and are dropped.
	 */
	@Override
	public final void addDanma(DanmaItem item) {
		if (drawHandler != null) {
			drawHandler.addDanmaku(item);
		}
	}

	@Override
	public final void onEnterFullscreen() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public final void onExitFullscreen() {
		setVisibility(View.GONE);
	}

	@Override
	public final synchronized void redraw() {
		if (surfaceReady) {
			Canvas canvas = lockCanvas();
			if (canvas != null) {
				DanmakuCanvasUtil.clearCanvas(canvas);
				unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	};

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The self-registration from init goes to super; any other listener is stored and called
		// from onClick.
		if (l != this)
			clickListener = l;
		else
			super.setOnClickListener(l);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Only marks the texture ready; the initial width and height are not passed to the
		// handler.
		surfaceReady = true;
	}

	@Override
	public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceReady = false;
		// Returning true lets the system release the SurfaceTexture after this returns;
		// surfaceReady is already false, so no canvas is locked afterwards.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		// Size changes before a handler exists are not replayed later.
		if (drawHandler != null)
			drawHandler.notifySizeChanged(width, height);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
