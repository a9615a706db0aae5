/*
 * Forwards every touch-down on the feed list to the mode's click listener. It returns false so the
 * list still scrolls and handles its own clicks.
 */
package com.galmeto.meshow.room.mode;

import android.view.MotionEvent;
import android.view.View;

final class MultiChatTouchListener implements View.OnTouchListener {
	final MultiChatMode mode;
	MultiChatTouchListener(MultiChatMode mode) {
		this.mode = mode;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mode.clickListener != null) {
			mode.clickListener.onClick(v);
		}
		return false;
	}
	
}
