package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * The title buttons of GroupMembers: back, and manage on or off.
 */
final class GroupMembersClickListener implements View.OnClickListener {
	final GroupMembers members;

	GroupMembersClickListener(GroupMembers members) {
		this.members = members;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.left_bt) {
			members.finish();
		} else {
			members.toggleManage();
		}
	}
}
