package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.rank.RoomRankList;

/**
 * The room's list entries: the owner's gift stars of the week, the room's rank (viewers tab) and
 * the owner's fan groups.
 */
final class MoreEntryClickListener implements View.OnClickListener {
	final ChatRoom room;

	MoreEntryClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		if (room.roomOwner == null) {
			return;
		}
		Intent intent;
		if (v.getId() == R.id.more_star_rank) {
			intent = new Intent(room, RoomStarRankActivity.class);
			intent.putExtra("roomId", room.roomId);
		} else if (v.getId() == R.id.rank_layout) {
			intent = new Intent(room, RoomRankList.class);
			intent.putExtra("roomId", room.roomId);
		} else {
			intent = new Intent(room, RoomGroups.class);
			intent.putExtra("ownerId", room.roomOwner.getUserId());
		}
		room.startActivity(intent);
	}
}
