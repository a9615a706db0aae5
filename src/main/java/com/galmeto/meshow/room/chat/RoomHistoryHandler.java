/*
 * Applies a loaded page of room history to the static state of RoomMessageHistory, under its lock.
 * A result meant for a tab other than the current one is dropped. An empty result when nothing is
 * held shows the empty state. Otherwise the page is merged, sorted oldest first and pushed to the
 * list.
 */
package com.galmeto.meshow.room.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

final class RoomHistoryHandler extends Handler {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			synchronized (RoomMessageHistory.lock) {
				if (msg.obj != null && msg.obj instanceof ArrayList) {
					// Loading is cleared before the tab check, so even a dropped result ends the
					// loading state.
					RoomMessageHistory.loading = false;
					
					int tab = msg.arg1;
					Logger.info(RoomMessageHistory.TAG, "tabIdx = " + RoomMessageHistory.tabIndex
							+ " tab = " + tab);
					// Results arrive for the tab that was current when they were requested; one
					// for a tab the user has left is ignored.
					if(tab != RoomMessageHistory.tabIndex)
						return;
					
					ArrayList temp = (ArrayList) msg.obj;

					int len = temp.size();
					if (len == 0 && RoomMessageHistory.messages.size() == 0) {
						RoomMessageHistory.listView.setVisibility(View.GONE);
						RoomMessageHistory.loadingView.setVisibility(View.GONE);
						RoomMessageHistory.emptyView.setVisibility(View.VISIBLE);
						RoomMessageHistory.emptyView.setText(R.string.kk_room_no_history_msg);
						if(RoomMessageHistory.tipView != null)
							RoomMessageHistory.tipView.setVisibility(View.GONE);
						return;
					}
					RoomMessageHistory.listView.setVisibility(View.VISIBLE);
					RoomMessageHistory.loadingView.setVisibility(View.GONE);
					RoomMessageHistory.emptyView.setVisibility(View.GONE);
                    // The tip is shown only on tab 1.
                    if(RoomMessageHistory.tipView != null && RoomMessageHistory.tabIndex == 1)
                        RoomMessageHistory.tipView.setVisibility(View.VISIBLE);
					RoomMessageHistory.messages.addAll(temp);
					
					// A page of fewer than 30 counts only real rows. A full page adds one extra
					// row: 30 held plus 30 new gives 61, while 30 held plus 12 new gives 42.
					if(len < 30)
						RoomMessageHistory.count = RoomMessageHistory.messages.size();
					else
						RoomMessageHistory.count = RoomMessageHistory.messages.size() + 1;
					
					// The Desc comparator puts earlier times first.
					Collections.sort(RoomMessageHistory.messages,
							new ChatMessageDescComparator());

					RoomMessageHistory.refreshMessages(RoomMessageHistory.messages);
					
					Logger.info(RoomMessageHistory.TAG, "count = " + RoomMessageHistory.count);
					// Selecting the row at the page size keeps the rows already viewed in place
					// when the new ones are merged in.
					RoomMessageHistory.listView.setSelection(len);
				}
			}
			break;
		}
	}
}
