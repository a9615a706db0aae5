/*
 * Draws danmaku onto a transparent SurfaceView placed above media, through a DanmakuDrawHandler
 * whose looper is either a new HandlerThread or the main thread, chosen by drawMode.
 * start(DanmaManager) or sendSeek creates the handler, and start(DanmaManager) also gives it the
 * manager and the stored source. Until a handler exists, filters, added lines and size changes are
 * dropped. drawFrame locks the holder's canvas, lets the handler draw and posts the result.
 * surfaceReady is set by the surface callbacks and cleared by stop(), and it gates every draw;
 * stop() also tears down the handler and thread and releases the DanmakuManager singleton.
 */
package com.galmeto.meshow.danma.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.meshow.danma.controller.DanmaLayer;
import com.galmeto.meshow.danma.controller.DanmakuCanvasUtil;
import com.galmeto.meshow.danma.controller.DanmakuDrawHandler;
import com.galmeto.meshow.danma.controller.DanmakuManager;
import com.galmeto.meshow.danma.controller.DanmakuSource;
import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.model.manager.DanmaManager;

import java.util.LinkedList;

/**
 * Surface绘制弹幕的实现类
 * 
 */
public class DanmakuSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, View.OnClickListener, DanmaLayer {

	/**
	 * Holder whose canvas is locked and posted in drawFrame, redraw and surfaceCreated.
	 */
	private SurfaceHolder surfaceHolder;

	/**
	 * Owns the handler's looper; it stays null when drawMode is 1, because the main looper is
	 * used.
	 */
	private HandlerThread drawThread;

	/**
	 * Created lazily by createDrawThread and nulled by stop(); forwarding methods check for null,
	 * except start(DanmaManager) and sendSeek, which create it first.
	 */
	private DanmakuDrawHandler drawHandler;

	private boolean running = true;

	/**
	 * Last show/hide choice, passed to the handler constructor so that a handler created later
	 * inherits it.
	 */
	private boolean drawEnabled = true;

	/**
	 * Kept so that start(DanmaManager) can hand a source set earlier to a handler created
	 * afterwards.
	 */
	private DanmakuSource danmakuSource;

	private OnClickListener clickListener;

	/**
	 * Read only when a handler is created, so a change takes effect only after stop() and a new
	 * start.
	 */
	protected int drawMode = 0;

	/**
	 * True from surfaceCreated until surfaceDestroyed or stop(); drawFrame, redraw and isShown
	 * bail out while it is false.
	 */
	private boolean surfaceReady;

	private boolean recordCost;

	private LinkedList costHistory;

	public DanmakuSurfaceView(Context context) {
		super(context);
		init();
	}

	public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DanmakuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Puts the surface above other media surfaces in the window, and the transparent format
		// lets what lies beneath show where nothing is drawn.
		setZOrderMediaOverlay(true);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// Registers through super so the overridden setOnClickListener can store the caller's
		// listener separately and forward clicks to it.
		super.setOnClickListener(this);
	}

	private void createDrawThread() {
		// Returns at once if a handler exists, so repeated starts reuse the same thread and
		// handler.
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
				// Appends the priority number, so mode 0 gives a name ending in 5.
				threadName += Thread.NORM_PRIORITY;
				drawThread = new HandlerThread(threadName, Thread.NORM_PRIORITY);
				drawThread.start();
				// getLooper waits until the started thread has prepared its looper before
				// returning it.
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
			// Any other mode behaves like 0, but without the priority suffix in the name.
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
	public final void start(DanmaManager danmakuManager) {
		// The handler must exist before the manager and source are set, and prepare() runs last
		// with both in place.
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
	public final long drawFrame() {
		// Returns 0 while the surface is not ready and -1 when there is no handler or danmaku are
		// hidden; otherwise it returns elapsed milliseconds.
		if (!surfaceReady)
			return 0;
		if (!isShown())
			return -1;
		long drawTime = System.currentTimeMillis();
		// A null canvas skips the frame, but the elapsed time is still returned.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			if (drawHandler != null) {
				drawHandler.draw(canvas);
				if (recordCost) {
					if (costHistory == null)
						costHistory = new LinkedList();
					System.currentTimeMillis();
				}
			}
			// Checked again because surfaceDestroyed can clear the flag while the handler is
			// drawing.
			if (surfaceReady) {
				surfaceHolder.unlockCanvasAndPost(canvas);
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
		// Posts what 1 with 0L as obj; an existing handler first has all its pending messages
		// removed.
		drawHandler.obtainMessage(1, Long.valueOf(0))
				.sendToTarget();
	}

	@Override
	public final void stop() {
		// Cleared first so that drawFrame and redraw stop touching the surface during teardown.
		surfaceReady = false;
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
		if (costHistory != null) {
			costHistory.clear();
		}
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
		// Replaces View.isShown without calling super, so view visibility is not considered, only
		// the handler, the surface and danmaku visibility.
		return drawHandler != null && surfaceReady && drawHandler.isDanmakusVisible();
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
	public final void redraw() {
		// Only clears the surface with the shared helper; no danmaku are drawn.
		if (surfaceReady) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				DanmakuCanvasUtil.clearCanvas(canvas);
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The self-registration from init goes to super; any other listener is only stored and
		// called from onClick.
		if (listener != this)
			clickListener = listener;
		else
			super.setOnClickListener(listener);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Sizes reported before a handler exists are not passed on later.
		if (drawHandler != null)
			drawHandler.notifySizeChanged(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		// Clears the new surface at once so it shows a transparent frame before the first draw.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			DanmakuCanvasUtil.clearCanvas(canvas);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops drawing but leaves the handler and thread running until stop().
		surfaceReady = false;
	}

}
