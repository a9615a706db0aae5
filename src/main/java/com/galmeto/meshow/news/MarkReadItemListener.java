/*
 * Context-menu action that marks one group chat row read, in the message database and in the
 * fragment's adapter, then closes the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.widget.ContextMenu;

final class MarkReadItemListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final NewsItem item;
	final ContextMenu dialog;
	
	MarkReadItemListener(MessageBoxItemLongClickListener parent, NewsItem item,
			ContextMenu dialog) {
		this.parent = parent;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The item is cast to ChatMessage, and its group id keys both the database count and the
		// adapter update.
		parent.activity.messageDb.clearNewCount(UserSession.getInstance().getUserId(), 12, ((ChatMessage) item).getGroupId(), true);
		parent.activity.adapter.markGroupChatRead(((ChatMessage) item).getGroupId());
		dialog.dismiss();
	}
}
