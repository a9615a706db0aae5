/*
 * Watches the chat list's scrolling for the history view: each scroll callback records the first
 * visible row on the panel and asks the tip handler to hide the history tip two seconds later.
 */
package com.galmeto.meshow.room.chat;

import android.widget.AbsListView;

final class ChatHistoryScrollListener implements AbsListView.OnScrollListener {
	final ChatHistoryView panel;
	final HistoryTipTouchListener tip;

	ChatHistoryScrollListener(ChatHistoryView panel,HistoryTipTouchListener tipTouch) {
		this.panel = panel;
		tip = tipTouch;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		panel.firstVisibleItem = firstVisibleItem;
		// This fires on every onScroll call, so many hide messages can be queued at once; any one
		// of them that arrives hides the tip.
		tip.handler.sendEmptyMessageDelayed(2, 2000L);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
 
}
