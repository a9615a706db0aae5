package com.galmeto.meshow.room;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.room.chat.RoomMember;

/**
 * A tap on a viewer's name opens the member menu for that member.
 */
final class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final RoomMemberLayout layout;

	MemberItemClickListener(RoomMemberLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < layout.shown.size()) {
			RoomMember member = layout.shown.get(position);
			layout.nameListener.onNameClick(member.userName, member.userId, false);
		}
	}
}
