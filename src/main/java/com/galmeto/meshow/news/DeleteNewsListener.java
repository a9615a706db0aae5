/*
 * Removes one long-pressed room row: asks the server, deletes the local messages, removes the
 * adapter row, lowers the session's unread total by that row's count, then closes the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * Deletes one room row (type 1) on the server (op 10006103, one room) and here.
 */
final class DeleteNewsListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final NewsItem item;
	final int position;
	final ContextMenu menu;

	DeleteNewsListener(MessageBoxItemLongClickListener parent, NewsItem item, int position, ContextMenu menu) {
		this.parent = parent;
		this.item = item;
		this.position = position;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// The NewsItem is cast to ChatMessage to reach its room id, which both deletions use.
		long roomId = ((ChatMessage) item).getRoomId();
		HttpManager.getInstance().buildUserRequest(2, roomId, String.valueOf(1));
		parent.activity.messageDb.deleteChatMessage(parent.activity, 1, roomId);
		// removeItemAt returns the removed row's unread count, or 0 for a bad position, so the
		// total drops only by what was shown.
		int unread = parent.activity.adapter.removeItemAt(position);
		UserSession.getInstance().setUnreadCount(UserSession.getInstance().getUnreadCount() - unread, true);
		menu.dismiss();
	}
}
