/*
 * Click handler for room list items: it reads the RoomInfo and RoomPart stored as tags on the
 * clicked view and asks the fragment to enter that room.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.RoomPart;

final class ItemClickListener implements
		View.OnClickListener {
	final FlexibleLiveRoomFragment fragment;

	ItemClickListener(
			final FlexibleLiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		// Views without a room tag are ignored. The part tag is not checked, so a null RoomPart
		// can reach enterRoom.
		if (view.getTag(R.string.room_node_tag) != null) {
			final RoomInfo roomInfo = (RoomInfo) view
					.getTag(R.string.room_node_tag);
			final RoomPart roomPart = (RoomPart) view
					.getTag(R.string.room_part_tag);
			this.fragment.enterRoom(roomInfo, roomPart);
		}
	}
}
