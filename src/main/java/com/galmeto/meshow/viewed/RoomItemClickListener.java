/*
 * Click handler for history rows. It reads the RoomInfo stored in the row's tag and enters that
 * room when the room id is positive.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.EventCodes;

/**
 * 房间列表点击事件监听器
 */
final class RoomItemClickListener implements View.OnClickListener {
	final ViewedActivity activity;

	RoomItemClickListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getTag(R.string.room_node_tag) != null) {
			RoomInfo roomInfo = (RoomInfo) view
					.getTag(R.string.room_node_tag);
			if (roomInfo != null) {
				// Rooms with an id of zero or below are ignored.
				if (roomInfo.getRoomId() > 0) {
					RoomUtil.enterRoomWithCheck(activity, roomInfo);
					// The adapter is told about the entry after the room is opened, and the visit
					// is then reported with the room id.
					activity.adapter.onRoomEntered(roomInfo);
					String eventCode = EventCodes.CODE_11;
					String pageCode = EventCodes.CODE_2209;
					EventCodes.reportRoom(activity, roomInfo.getRoomId());
				}
			}
		}
	}
}
