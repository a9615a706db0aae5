/*
 * On a long press of a tagged row, shows a one-item ContextMenu whose delete entry runs
 * DeleteNotifyListener for that application.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * Offers to delete the long-pressed application.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
	final NewsGroupNotify activity;

	ItemLongClickListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		ChatConversation c = (ChatConversation) v.getTag();
		// Returning false for an untagged view leaves the long press unconsumed.
		if (c == null) {
			return false;
		}
		ContextMenu menu = new ContextMenu(activity);
		menu.addItem(R.string.kk_delete, R.color.kk_standard_blue, new DeleteNotifyListener(activity, c, menu)).show();
		// Returning true consumes the long press, so Android performs no ordinary click after it.
		return true;
	}
}
