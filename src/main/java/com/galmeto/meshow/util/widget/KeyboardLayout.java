package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that notices the soft keyboard: when its height shrinks by more than a quarter of
 * the larger height the keyboard counts as shown, and the listener gets true; when it grows back,
 * false.
 */
public class KeyboardLayout extends RelativeLayout {
	private ToggleListener listener;
	private boolean keyboardShown;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateListener(ToggleListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (oldh == 0 || w != oldw) {
			return;
		}
		int threshold = Math.max(h, oldh) / 4;
		boolean shown;
		if (oldh - h > threshold) {
			shown = true;
		} else if (h - oldh > threshold) {
			shown = false;
		} else {
			return;
		}
		if (shown != keyboardShown) {
			keyboardShown = shown;
			if (listener != null) {
				listener.onStateChanged(shown);
			}
		}
	}
}
