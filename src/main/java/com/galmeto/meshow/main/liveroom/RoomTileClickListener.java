/*
 * Reads the RoomInfo a tile holds and enters that room with RoomUtil.enterRoomWithCheck, using the
 * listener's Context.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.Logger;

/**
 * Enters the room a tapped tile holds under room_node_tag.
 */
public final class RoomTileClickListener implements View.OnClickListener {

	final Context context;

	public RoomTileClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		RoomInfo room = (RoomInfo) v.getTag(R.string.room_node_tag);
		// A view with no room tag, or a room id of 0 or less, is logged and ignored instead of
		// entered.
		if (room == null || room.getRoomId() <= 0) {
			Logger.warn("RoomTileClickListener", "roomId is invalid");
			return;
		}
		RoomUtil.enterRoomWithCheck(context, room);
	}
}
