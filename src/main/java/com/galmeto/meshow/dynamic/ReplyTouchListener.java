package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the comment field.
 */
final class ReplyTouchListener implements View.OnTouchListener {
	final MessageDetailedImage activity;

	ReplyTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Typing a comment closes the emoticons; the touch goes on to the field.
		activity.emoView.hide();
		return false;
	}
}
