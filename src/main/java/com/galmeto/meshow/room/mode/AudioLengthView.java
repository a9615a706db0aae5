package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.meshow.AppPaths;

/**
 * The bar of a voice note: it grows with the note's length, from 60 dp for a moment up to the
 * width given for a minute or more.
 */
public class AudioLengthView extends View {
	private int maxWidth;
	private long duration;

	public AudioLengthView(Context context) {
		super(context);
	}

	public AudioLengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The width of a note of a minute or more. */
	public final void setWidth(int width) {
		maxWidth = width;
		requestLayout();
	}

	/** The note's length in seconds. */
	public final void setDuration(long seconds) {
		duration = seconds;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int minWidth = (int) (60 * AppPaths.displayDensity);
		if (maxWidth > minWidth) {
			long seconds = Math.max(0, Math.min(duration, 60));
			int width = (int) (minWidth + (maxWidth - minWidth) * seconds / 60);
			setMeasuredDimension(width, getMeasuredHeight());
		}
	}
}
