/*
 * Draws an animated emoticon inline in chat text. Frames come from a shared cache keyed by the
 * emoticon code. On a cache miss the constructor opens the matching asset and starts a decode
 * task, whose onParseComplete callback stores and caches the frames and refreshes the attached
 * row. Drawing needs a view set through attachView; each getDrawable call advances to the next
 * frame once the current frame's delay has passed. The lock guards frames and the view between the
 * decode callback and drawing.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.chat.gif.EmoticonDecodeTask;
import com.galmeto.meshow.room.chat.gif.EmoticonFrame;
import com.galmeto.meshow.room.chat.gif.EmoticonParseListener;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmoticonDrawableSpan extends DynamicDrawableSpan implements
		EmoticonParseListener {
	private static final String TAG = EmoticonDrawableSpan.class.getSimpleName();
	private Context context;

	private String emoCode;
	private Drawable currentDrawable;
	private ChatItemView chatView;
	private Object lock = new Object();

	private List frames; // EmoticonFrame of emoticon animation
	private int frameIndex = 0;

	private long lastFrameTime;

	private int frameDelay;

	public EmoticonDrawableSpan(Context context, String code) {
		// An empty code leaves context, emoCode and frames null, so this span only ever draws the
		// white placeholder.
		if (TextUtils.isEmpty(code))
			return;

		this.context = context;
		this.emoCode = code;

		frames = ChatGifCache.getInstance().getCache("emo").get(code);
		if (frames == null) {
			// not cached: decode the gif from the assets
			Logger.verbose(TAG, "no cache and decode");
			try {
				// The cache key keeps the full code; only the asset name is stripped, for example
				// "[x_12]" becomes "12.gif".
				code =  code.replace("[x_", "").replace("]", "");
				code += ".gif";
				InputStream inStream = context.getAssets().open("kktv/emo/"+code);
				new EmoticonDecodeTask(inStream, this).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Drawable createDrawable(Bitmap bitmap) {
		Drawable d;
		// The side is the density times about 22.4; at density 2.0 that is 2 * 18.666666 * 1.2 =
		// 44.8, cast to 44 px.
		int width = (int) (AppPaths.displayDensity * 18.666666f * 1.2f);
		int height = (int) (AppPaths.displayDensity * 18.666666f * 1.2f);

		if (bitmap == null) {
			// Without a bitmap an opaque white square of the same size keeps the line layout
			// steady until frames arrive.
			d = new ColorDrawable(0xffffffff);
			d.setBounds(0, 0, width, height);
		} else {
			if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			BitmapDrawable bd = new BitmapDrawable(context.getResources(),
					bitmap);
			bd.setBounds(0, 0, width, height);
			d = bd;
		}

		return d;
	}

	@Override
	public final void onParseFailed(int status) {
		Logger.error(TAG, "onParseFailed : " + status);
	}

	public final void attachView(View view) {
		if (view != null && view instanceof ChatItemView)
			this.chatView = (ChatItemView) view;
		else
			this.chatView = null;
	}

	@Override
	public final void onParseComplete(List frames) {
		synchronized (lock) {
			Logger.verbose(TAG, "onParseComplete :" + frames);
			Logger.verbose(TAG, "cur bitmaps = " + this.frames);
			this.frames = frames;
			ChatGifCache.getInstance().getCache("emo").put(emoCode, frames);
			// Refreshing the row makes it redraw with the frames just decoded.
			if (chatView != null)
				chatView.refresh();
		}
	}

	@Override
	public Drawable getDrawable() {
		Drawable d = null;
		synchronized (lock) {
			if (chatView != null && frames != null && frames.size() > 0) {
				long curTime = System.currentTimeMillis();
				// lastFrameTime and frameDelay start at 0, so the first call shows frame 0; after
				// that a frame with delay 100 stays on screen until more than 100 ms have passed.
				if (lastFrameTime + frameDelay < curTime) {
					int len = frames.size();
					// Wraps back to the first frame after the last, so the animation loops.
					if (frameIndex >= len)
						frameIndex = 0;
					EmoticonFrame frame = (EmoticonFrame) frames.get(frameIndex);
					lastFrameTime = curTime;
					frameDelay = frame.delay;
					frameIndex++;
					currentDrawable = createDrawable(frame.bitmap);
					// Passes the new delay on to the row view.
					chatView.setFrameDelay(frameDelay);
				}
				d = currentDrawable;
			} else {
				d = createDrawable(null);
			}
		}

		return d;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		if (chatView == null)
			return;
		Drawable b = getDrawable();
		canvas.save();

		// Moves the drawable so its bottom sits on the line's bottom, then lifts it by the font
		// descent when aligned to the baseline.
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
