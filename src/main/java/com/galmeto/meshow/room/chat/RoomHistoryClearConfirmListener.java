/*
 * Confirms clearing the room history. It deletes the stored history for the current room id,
 * switches the screen to the empty state with the no history text, and hides the tip if there is
 * one. It then empties the shared in-memory list and count, closes the dialog and dispatches a
 * MessageEvent with code 2010. Every field it changes is static on RoomMessageHistory, so the
 * history field is not needed to reach them.
 */
package com.galmeto.meshow.room.chat;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class RoomHistoryClearConfirmListener implements DialogInterface.OnClickListener {
	final RoomMessageHistory history;

	RoomHistoryClearConfirmListener(final RoomMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		RoomMessageHistory.historyStore.clear(ChatMessageFactory.getRoomId());
		RoomMessageHistory.listView.setVisibility(View.GONE);
		RoomMessageHistory.loadingView.setVisibility(View.GONE);
		RoomMessageHistory.emptyView.setVisibility(View.VISIBLE);
		RoomMessageHistory.emptyView.setText(R.string.kk_room_no_history_msg);
		if(RoomMessageHistory.tipView != null)
			RoomMessageHistory.tipView.setVisibility(View.GONE);
		
		// The count is reset along with the list so the adapter does not report rows that are
		// gone.
		RoomMessageHistory.messages.clear();
		RoomMessageHistory.count = 0;
		dialog.dismiss();
		MessageEvent message = new MessageEvent(2010,0,0,null,null,null);
		MessageDispatcher.getInstance().dispatch(message);
	}
}
