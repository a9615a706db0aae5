/*
 * Redraws a chat row 150 ms after a touch ends or is cancelled. It returns false so the touch
 * still reaches the row's own link and click handling.
 */
package com.galmeto.meshow.room.chat;

import android.view.MotionEvent;
import android.view.View;

final class ChatItemTouchListener implements View.OnTouchListener {
	final ChatMessageAdapter adapter;

	ChatItemTouchListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.postInvalidateDelayed(150);
			break;
		default:
			break;
		}
		return false;
	}
}
