/*
 * Click handler for room tiles. It reads the RoomInfo stored under the room_node_tag key on the
 * clicked view, ignores rooms whose id is 0 or below, and otherwise enters the room with a check
 * and reports the start.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;

final class RoomEntryClickListener implements View.OnClickListener {

	final StarLevelActivity activity;

	RoomEntryClickListener(StarLevelActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getTag(R.string.room_node_tag) != null) {
			RoomInfo item = (RoomInfo) v.getTag(R.string.room_node_tag);
			if (item != null) {
				long sliderId = item.getRoomId();
				if (sliderId <= 0) {
					Logger.warn(activity.logTag, "roomId is invalid");
					return;
				} else {
					RoomUtil.enterRoomWithCheck(activity, item);
					// Tabs are reported 1-based, so currentTab 0 is sent as 1.
					EventCodes.reportStartRoom(activity, activity.currentTab + 1, item.getRoomId());
				}
			}
		}
	}
}
