package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the reply field.
 */
final class InputTouchListener implements View.OnTouchListener {
	final MessageDetailedImage activity;

	InputTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Typing a reply closes the emoticons; the touch goes on to the field.
		activity.emoView.hide();
		return false;
	}
}
