/*
 * Long-press handler that builds a ContextMenu for a message-box row according to its type. Type 1
 * offers delete and delete-all-rooms. Type 12 offers mark-read and remove for a group chat, and
 * type 13 offers the same pair for group notices. Each menu action receives this listener, through
 * which it reaches the fragment, and the menu, which it closes.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.widget.ContextMenu;

final class MessageBoxItemLongClickListener implements View.OnLongClickListener {
	final NewsActivity activity;
	
	MessageBoxItemLongClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		ChatMessage msg;
		NewsItem item;
		int pageState;
		
		if (view.getTag(R.string.kk_news_idx_tag) == null) {
			return false;
		}
		
		item = (NewsItem) view.getTag(R.string.kk_news_idx_tag);
		
		int selectedIndex = Integer.parseInt(view.getTag(R.string.kk_news_position_tag).toString());
		
		if (item == null) {
			return false;
		}
		
		// The item is cast to ChatMessage for every type before the switch.
		msg = (ChatMessage) item;
		pageState = item.getType();
		
		ContextMenu contextMenu;
		
		switch (pageState) {
		case 1:
			contextMenu = new ContextMenu(activity.getActivity());
			contextMenu.addItem(R.string.kk_delete, R.color.kk_standard_blue, new DeleteNewsListener(this,
					item, selectedIndex, contextMenu))
				.addItem(R.string.kk_delete_all_room, R.color.kk_standard_blue, new DeleteAllRoomsListener(this, contextMenu))
				.show();
			break;
			
		case 12:
			contextMenu = new ContextMenu(activity.getActivity());
			// The mark-read entry appears only while the row has unread messages, for example a
			// new count of 3. With a count of 0, only the remove entry is shown.
			if (msg.getNewCount() > 0) {
				contextMenu.addItem(R.string.kk_marked_read, R.color.kk_standard_blue,
						new MarkReadItemListener(this, item, contextMenu));
			}
			contextMenu.addItem(R.string.kk_remove_from_list, R.color.kk_standard_blue,
					new RemoveChatListener(this, item, contextMenu))
				.show();
			break;
			
		case 13:
			contextMenu = new ContextMenu(activity.getActivity());
			if (msg.getNewCount() > 0) {
				contextMenu.addItem(R.string.kk_marked_read, R.color.kk_standard_blue, new MarkGroupReadListener(this, contextMenu));
			}
			contextMenu.addItem(R.string.kk_remove_from_list, R.color.kk_standard_blue, new RemoveConfirmListener(this, contextMenu))
				.show();
			break;
		}
		// Returning false leaves the long press unconsumed, including for types that get no menu.
		return false;
	}
}
