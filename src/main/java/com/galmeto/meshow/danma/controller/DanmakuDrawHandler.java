package com.galmeto.meshow.danma.controller;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;

import com.galmeto.meshow.danma.model.item.DanmaItem;
import com.galmeto.meshow.danma.model.manager.DanmaManager;
import com.galmeto.meshow.danma.model.manager.DanmaMessages;

import java.util.Iterator;
import java.util.List;

/**
 * Runs a danmaku layer's clock on its drawing looper. Message 1 (obj: the start position as a
 * Long) starts the clock; while lines are waiting, a frame is drawn about every 16 ms. Each line
 * crosses the layer from right to left in 5 s, in the first row that has room for it.
 */
public class DanmakuDrawHandler extends Handler {

	private static final int START = 1;
	private static final int UPDATE = 2;
	private static final int PREPARE = 3;
	private static final long FRAME_DELAY = 16;
	private static final long DURATION = 5000;

	private final DanmaLayer layer;
	private volatile boolean visible;
	private DanmakuSource source;
	private DanmaItem filter;
	private DanmaManager manager;
	private boolean running;
	private boolean quitted;
	private int width;
	private int height;

	public DanmakuDrawHandler(Looper looper, DanmaLayer layer, boolean visible) {
		super(looper);
		this.layer = layer;
		this.visible = visible;
	}

	public final void setSource(DanmakuSource source) {
		this.source = source;
	}

	/** Lines of a lower priority than the filter's are not drawn. */
	public final void setFilter(DanmaItem filter) {
		this.filter = filter;
	}

	public final void setManager(DanmaManager manager) {
		this.manager = manager;
	}

	/** Tells the source once the layer can draw; until then asks again every 500 ms. */
	public final void prepare() {
		removeMessages(PREPARE);
		if (quitted) {
			return;
		}
		if (layer.isPrepared()) {
			if (source != null) {
				source.refresh();
			}
		} else {
			sendEmptyMessageDelayed(PREPARE, 500);
		}
	}

	public final void addDanmaku(DanmaItem item) {
		if (manager == null || item == null) {
			return;
		}
		manager.getMessages().add(item);
		if (running && !hasMessages(UPDATE)) {
			sendEmptyMessage(UPDATE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (quitted || manager == null) {
			return;
		}
		switch (msg.what) {
		case START:
			long position = msg.obj instanceof Long ? ((Long) msg.obj).longValue() : 0;
			manager.getTimer().startTime = SystemClock.uptimeMillis() - position;
			running = true;
			removeMessages(UPDATE);
			sendEmptyMessage(UPDATE);
			break;
		case UPDATE:
			layer.drawFrame();
			if (manager.getMessages().size() > 0) {
				sendEmptyMessageDelayed(UPDATE, FRAME_DELAY);
			}
			break;
		case PREPARE:
			prepare();
			break;
		default:
			break;
		}
	}

	/** Clears the canvas and draws the lines that are on screen now; finished lines are dropped. */
	public final void draw(Canvas canvas) {
		DanmakuCanvasUtil.clearCanvas(canvas);
		if (manager == null || !visible) {
			return;
		}
		int w = width > 0 ? width : canvas.getWidth();
		int h = height > 0 ? height : canvas.getHeight();
		long now = manager.getTimer().currentTime;
		TextPaint paint = new TextPaint(DanmakuManager.getInstance().getPaint());
		DanmaMessages messages = manager.getMessages();
		synchronized (messages) {
			List items = messages.items();
			float[] rowEnds = new float[Math.max(1, rowCount(items, h))];
			Iterator it = items.iterator();
			while (it.hasNext()) {
				DanmaItem item = (DanmaItem) it.next();
				if (item.time > now) {
					continue;
				}
				paint.setTextSize(item.textSize);
				if (item.row < 0) {
					item.width = paint.measureText(item.text == null ? "" : item.text) + 2 * item.padding;
					item.row = freeRow(rowEnds, w);
				}
				float x = w - (now - item.time) * (w + item.width) / DURATION;
				if (x + item.width < 0) {
					it.remove();
					continue;
				}
				int row = Math.min(item.row, rowEnds.length - 1);
				rowEnds[row] = Math.max(rowEnds[row], x + item.width);
				if (filter != null && item.priority < filter.priority) {
					continue;
				}
				float y = (row + 1) * lineHeight(item) - item.padding;
				paint.setColor(item.textShadowColor);
				canvas.drawText(item.text == null ? "" : item.text, x + item.padding + 2, y + 2, paint);
				paint.setColor(item.textColor);
				canvas.drawText(item.text == null ? "" : item.text, x + item.padding, y, paint);
			}
		}
	}

	private static float lineHeight(DanmaItem item) {
		return item.textSize * 1.2f + item.padding;
	}

	private static int rowCount(List items, int height) {
		float line = 0;
		for (int i = 0; i < items.size(); i++) {
			line = Math.max(line, lineHeight((DanmaItem) items.get(i)));
		}
		return line > 0 ? (int) (height / line) : 1;
	}

	/** The first row whose last line has fully entered, else the row that clears first. */
	private static int freeRow(float[] rowEnds, int width) {
		int best = 0;
		for (int i = 0; i < rowEnds.length; i++) {
			if (rowEnds[i] < width) {
				return i;
			}
			if (rowEnds[i] < rowEnds[best]) {
				best = i;
			}
		}
		return best;
	}

	/** Stops drawing for good; a drawing thread's looper ends so the thread can be joined. */
	public final void quit() {
		quitted = true;
		running = false;
		removeCallbacksAndMessages(null);
		if (getLooper() != Looper.getMainLooper()) {
			getLooper().quit();
		}
	}

	public final void showDanmakus() {
		visible = true;
	}

	public final void hideDanmakus() {
		visible = false;
	}

	public final boolean isDanmakusVisible() {
		return visible;
	}

	public final void notifySizeChanged(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
