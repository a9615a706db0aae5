/*
 * Runs when the remove dialog of a group chat row is confirmed, reaching NewsActivity through
 * RemoveChatListener and its own parent, and the group id through the row's item, which must be a
 * ChatMessage.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.contact.store.GroupMessageStore;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * Removes the group chat row from the message box; with the box checked the group's stored
 * messages go too.
 */
final class RemoveChatConfirmListener implements DialogInterface.OnClickListener {
	final RemoveChatListener parent;
	final DialogBuilder builder;

	RemoveChatConfirmListener(RemoveChatListener parent, DialogBuilder builder) {
		this.parent = parent;
		this.builder = builder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NewsActivity activity = parent.parent.activity;
		long groupId = ((ChatMessage) parent.item).getGroupId();
		// Type 12 is the group chat row type; the row and its unread count are cleared before the
		// adapter drops it.
		activity.messageDb.deleteChatMessage(activity, 12, groupId);
		activity.messageDb.clearNewCount(UserSession.getInstance().getUserId(), 12, groupId, true);
		if (builder.isChecked()) {
			GroupMessageStore store = XmppManager.getInstance().getStore().getMessageDatabase(groupId);
			store.deleteAll();
		}
		activity.adapter.removeGroupChat(groupId);
	}
}
