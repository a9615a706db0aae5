package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One chat row. Animated emoticon spans draw through it: refresh when new frames arrive, and a
 * redraw after each frame's delay so the animation advances.
 */
public class ChatItemView extends TextView {
	private ChatMessage message;

	public ChatItemView(Context context) {
		super(context);
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setMessage(ChatMessage message) {
		this.message = message;
	}

	public final void refresh() {
		postInvalidate();
	}

	/** A still frame (delay 0 or less) needs no further redraw. */
	public final void setFrameDelay(int delay) {
		if (delay > 0) {
			postInvalidateDelayed(delay);
		}
	}
}
