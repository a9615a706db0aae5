package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A black surface shown where a stream is about to play; show() makes it visible and redraws it
 * (PlaySurfaceHandler message 1).
 */
public class PlaySurface extends SurfaceView {

	private final Handler handler = new PlaySurfaceHandler(this);

	public PlaySurface(Context context) {
		super(context);
	}

	public PlaySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void show() {
		handler.sendEmptyMessage(1);
	}

	final void refresh() {
		SurfaceHolder holder = getHolder();
		if (holder.getSurface() == null || !holder.getSurface().isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
