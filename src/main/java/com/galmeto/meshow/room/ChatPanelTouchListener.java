/*
 * Touches on the input panel close the more view, or the emoticon view if the more view was not
 * showing. The touch is consumed only when one of them closed.
 */
package com.galmeto.meshow.room;

import android.view.MotionEvent;
import android.view.View;

final class ChatPanelTouchListener implements View.OnTouchListener {
	final ChatInputPanel panel;

	ChatPanelTouchListener(ChatInputPanel paramChatInputPanel) {
		panel = paramChatInputPanel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return panel.hideMoreView() || panel.hideEmoView();
	}
}
