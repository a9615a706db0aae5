/*
 * Row click handler for the message box. It reads the ChatMessage and position tagged on the row,
 * stores the row's position, type and child views on the fragment, and opens the screen for the
 * message type. Types 2 to 6 go to NewsNotification with the type and new count, 1 to ChatRoom, 11
 * to SingleChat, 12 to MulChat and 13 to NewsGroupNotify. The type is then reported through
 * EventCodes.
 */
package com.galmeto.meshow.news;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.news.chat.SingleChat;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.EventCodes;

final class MessageBoxItemClickListener implements View.OnClickListener {
	final NewsActivity activity;

	MessageBoxItemClickListener(NewsActivity newsActivity) {
		this.activity = newsActivity;
	}

	@Override
	public final void onClick(View v) {
		ChatMessage msg;
		int pageState;
		long msgId;

		// A row missing either the item tag or the position tag is ignored.
		if (v.getTag(R.string.kk_news_idx_tag) == null || v.getTag(R.string.kk_news_position_tag) == null)
			return;

		msg = (ChatMessage) v.getTag(R.string.kk_news_idx_tag);
		// A message of type 0 opens nothing and is not reported.
		if (msg == null || msg.getType() == 0)
			return;

		// The position tag is parsed back from its string form, so it must hold a decimal integer.
		activity.selectedIndex = Integer.parseInt(v.getTag(R.string.kk_news_position_tag).toString());

		activity.pageState = msg.getType();
		activity.newCountView = v.findViewById(R.id.news_count);
		activity.emptyHint = (TextView) v.findViewById(R.id.news_message);
		activity.timeView = (TextView) v.findViewById(R.id.news_msgtime);

		pageState = msg.getType();
		Intent newsIntent = new Intent(activity.getActivity(), NewsNotification.class);
		switch (pageState) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			newsIntent.putExtra("type", pageState);
			newsIntent.putExtra("newcount", msg.getNewCount());
			activity.startActivity(newsIntent);
			break;

		case 1:
			msgId = msg.getRoomId();
			Intent intent = new Intent(activity.getActivity(), ChatRoom.class);
			intent.putExtra("roomId", msgId);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The room id is written to the shared AppPaths.lastCheckTime and also kept on the
			// fragment as lastMsgId.
			AppPaths.lastCheckTime = msgId;
			intent.putExtra("tab", 1);
			activity.startActivity(intent);
			activity.lastMsgId = msg.getRoomId();
			break;

		case 11:
			Intent singleChatIntent = new Intent(activity.getActivity(), SingleChat.class);
			activity.startActivity(singleChatIntent);
			break;

		case 12:
			String groupName = (String) v.getTag(R.string.news_groupname_tag);

			// Without a group name tag, the group id is used as the name, so id 1024 becomes
			// "1024".
			if (TextUtils.isEmpty(groupName)) {
				groupName = String.valueOf(msg.getGroupId());
			}

			Intent groupChatIntent = new Intent(activity.getActivity(), MulChat.class);
			groupChatIntent.putExtra("id", msg.getGroupId());
			groupChatIntent.putExtra("name", groupName);
			activity.startActivity(groupChatIntent);
			break;

		case 13:
			Intent groupNotifyIntent = new Intent(activity.getActivity(), NewsGroupNotify.class);
			activity.startActivity(groupNotifyIntent);
			break;
		}
		activity.getActivity();
		String pageCode = EventCodes.CODE_4;
		String eventCode = EventCodes.CODE_2236;
		// The report runs for every type that passed the checks above, including types such as 7
		// that match no case and open nothing.
		EventCodes.reportNewsType(pageState);
	}
}
