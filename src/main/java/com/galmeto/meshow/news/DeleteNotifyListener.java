/*
 * Deletes one group application from groupStore by peer, session and update time, removes it from
 * notifyList, then signals uiHandler and closes the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * Deletes one application from the store and the list.
 */
final class DeleteNotifyListener implements View.OnClickListener {
	final NewsGroupNotify activity;
	final ChatConversation conversation;
	final ContextMenu menu;

	DeleteNotifyListener(NewsGroupNotify activity, ChatConversation conversation, ContextMenu menu) {
		this.activity = activity;
		this.conversation = conversation;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		activity.groupStore.deleteNotifications(conversation.getPeerId(), conversation.getSessionId(),
				conversation.getUpdateTime());
		activity.notifyList.remove(conversation);
		// Code 2 is sent after notifyList changes, so the handler works on the list without this
		// item.
		activity.uiHandler.sendEmptyMessage(2);
		menu.dismiss();
	}
}
