package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.MessageItem;

/**
 * A tap on a comment replies to its writer; visitors sign in first, and nobody replies to
 * themselves.
 */
final class CommentReplyClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final MessageItem item;

	CommentReplyClickListener(CommentAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().isVisitor()) {
			adapter.activity.openLogin();
		} else if (item.getUserId() != UserSession.getInstance().getUserId()) {
			adapter.replyTo(item);
		}
	}
}
