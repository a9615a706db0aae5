package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * Deletes every room row (type 1) on the server (op 10006103, all rooms) and here.
 */
final class DeleteAllRoomsListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final ContextMenu menu;

	DeleteAllRoomsListener(MessageBoxItemLongClickListener parent, ContextMenu menu) {
		this.parent = parent;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		HttpManager.getInstance().buildUserRequest(1, 0, String.valueOf(1));
		int unread = 0;
		for (int i = parent.activity.adapter.getCount() - 1; i >= 0; i--) {
			ChatMessage msg = parent.activity.adapter.getNewsAt(i);
			if (msg != null && msg.getType() == 1) {
				parent.activity.messageDb.deleteChatMessage(parent.activity, 1, msg.getRoomId());
				unread += parent.activity.adapter.removeItemAt(i);
			}
		}
		// Rooms on pages not loaded yet go too; the unread total is then read again.
		parent.activity.messageDb.deleteRoomMessages(UserSession.getInstance().getUserId());
		UserSession.getInstance().setUnreadCount(UserSession.getInstance().getUnreadCount() - unread, true);
		menu.dismiss();
	}
}
