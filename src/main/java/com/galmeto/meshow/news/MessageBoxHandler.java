/*
 * Handler that applies message-box load results to the news fragment's views, chosen by
 * message.what. Case 1 shows the title progress and case 2 shows a loaded page or the empty-state
 * text. Case 3 reports a load error as a toast, case 4 removes a row and lowers the session unread
 * count, and case 5 hides the empty text once rows exist. Each case reads and writes the
 * fragment's fields directly.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class MessageBoxHandler extends Handler {
	final NewsActivity activity;

	MessageBoxHandler(NewsActivity newsActivity) {
		this.activity = newsActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// a load that ends after the fragment left its screen (the program's exit) has nothing to show
		if (!activity.isAdded()) {
			return;
		}
		ArrayList newsList;
		boolean isEnd = true;
		// The time stamp for the "last update" text is taken when the message is handled, not when
		// the load started.
		String lastTime = activity.timeFormat.format(Long.valueOf(System.currentTimeMillis()));
		switch (message.what) {
		case 1:
			activity.titleProgress.setVisibility(View.VISIBLE);
			break;

		case 2:
			if (activity.pullToRefresh != null) {
				activity.pullToRefresh.setLastUpdateText(activity.getString(R.string.last_update, lastTime));
			}
			if (activity.titleProgress != null) {
				activity.titleProgress.setVisibility(View.GONE);
			}

			newsList = (ArrayList) message.obj;
			if (activity.adapter != null && newsList != null && newsList.size() != 0) {
				activity.createGroupText.setVisibility(View.GONE);
				// A full page holds 20 entries, so a shorter page, for example 7 rows, marks the
				// list end.
				activity.adapter.setEndReached(newsList.size() < 20);
				Logger.info(activity.tag, "News UI_SHOW_LIST setIsEnd = " + (newsList.size() >= 20? false : isEnd));

				activity.listView.setVisibility(View.VISIBLE);
				activity.adapter.appendRooms(newsList);

				// While a refresh is running, an arrived page makes the handler send message 2 to
				// the fragment's uiHandler, which fetches from the server.
				if (activity.adapter.isRefreshing()) {
					Logger.info(activity.tag, "News UI_SHOW_LIST isRefresh, so getDataFromServer");
					if (activity.uiHandler != null) {
						Message msg = activity.uiHandler.obtainMessage(2, null);
						msg.sendToTarget();
					}
				}
			} else {
				// A null list marks the end, while an empty non-null list leaves the end flag as
				// it was.
				if (newsList == null) {
					activity.adapter.setEndReached(true);
				}
				if (activity.adapter != null && activity.adapter.getCount() > 0) {
					activity.createGroupText.setVisibility(View.GONE);
				} else {
					// With no rows, the cached groups choose the empty text: any group selects the
					// message-tab text, and none selects the create-group text. A failure while
					// reading the cache only prints its trace.
					try {
						activity.chatMessageStore = XmppManager.getInstance().getGroupManager().getGroupCache();
						activity.dataList = activity.chatMessageStore.getGroups();
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.createGroupText.setVisibility(View.VISIBLE);

					if (activity.dataList != null && activity.dataList.size() != 0){
						activity.setMessageTabText();
					} else {
						activity.setCreateGroupText();
					}
				}
			}
			break;

		case 3:
			activity.pullToRefresh.setLastUpdateText(activity.getString(R.string.last_update, lastTime));
			activity.titleProgress.setVisibility(View.GONE);
			MeshowUtil.showToast(activity.getActivity(), activity.getString(message.arg1));
			break;

		case 4:
			int remainItemCount;
			Logger.info(activity.tag, "News EnterRoom removeItem pos = " + message.arg1);
			// arg1 is the row position, and the count returned by the adapter is subtracted from
			// the session unread count. When obj is set, it is a Long room id that is marked read
			// in the database.
			remainItemCount = activity.adapter.removeItemAt(message.arg1);
			if (message.obj != null) {
				activity.messageDb.markRoomRead(UserSession.getInstance().getUserId(), ((Long) message.obj).longValue());
			}
			UserSession.getInstance().setUnreadCount(UserSession.getInstance().getUnreadCount() - remainItemCount);
			break;

		case 5:
			if (activity.adapter != null && activity.adapter.getCount() > 0) {
				Logger.info(activity.tag, "REFRESH_EMPTY_UI");
				activity.createGroupText.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}
