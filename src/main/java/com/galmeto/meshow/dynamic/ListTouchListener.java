package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Touches on the comment list.
 */
final class ListTouchListener implements View.OnTouchListener {
	final MessageDetailedImage activity;

	ListTouchListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Scrolling the comments closes the keyboard and the emoticons; the touch goes on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			MeshowUtil.hideKeyboard(activity, activity.commitInput);
			activity.emoView.hide();
		}
		return false;
	}
}
