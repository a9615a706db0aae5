package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.ChatUserInfo;

/**
 * The manage button of a member row kicks that member. The row's root holds the member entry.
 */
final class KickClickListener implements View.OnClickListener {
	final GroupMembers members;

	KickClickListener(GroupMembers members) {
		this.members = members;
	}

	@Override
	public final void onClick(View v) {
		View row = v;
		while (row != null && row.getId() != R.id.root) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		Object user = row != null ? row.getTag() : v.getTag();
		if (user instanceof ChatUserInfo) {
			members.kick(((ChatUserInfo) user).getUserId());
		}
	}
}
