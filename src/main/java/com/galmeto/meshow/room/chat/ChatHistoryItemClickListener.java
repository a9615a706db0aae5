/*
 * Handles taps on rows of the chat list; only a tap on the first row does anything, and that is a
 * verbose log entry tagged with the history view's tag.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.util.Logger;

final class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ChatHistoryView panel;

	ChatHistoryItemClickListener(ChatHistoryView panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
		if (position == 0) {
			Logger.verbose(ChatHistoryView.TAG, "historyItem click");
		}
	}
}
