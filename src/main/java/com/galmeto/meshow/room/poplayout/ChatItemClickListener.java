package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the chat-target list was tapped: its index goes to the popup's listener.
 */
final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final ChatToPopup popup;

	ChatItemClickListener(ChatToPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (popup.listener != null) {
			popup.listener.onTargetSelected(position);
		}
	}
}
