package com.galmeto.meshow.room.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a history row shows or hides its time. In load-more mode row 0 is the loading row.
 */
final class HistoryRowClickListener implements AdapterView.OnItemClickListener {
	final RoomMessageHistory history;

	HistoryRowClickListener(RoomMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (RoomMessageHistory.lock) {
			int index = RoomMessageHistory.messages.size() != RoomMessageHistory.count ? position - 1 : position;
			if (index < 0 || index >= RoomMessageHistory.messages.size()) {
				return;
			}
			ChatMessage msg = (ChatMessage) RoomMessageHistory.messages.get(index);
			msg.setSelected(!msg.isSelected());
		}
		RoomMessageHistory.refreshMessages(RoomMessageHistory.messages);
	}
}
