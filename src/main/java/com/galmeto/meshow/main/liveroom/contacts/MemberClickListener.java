/*
 * Opens the NameCard of the member whose ChatUserInfo is the clicked view's tag, passing the id
 * under "userid".
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.main.NameCard;

/**
 * A member row opens that member's name card.
 */
final class MemberClickListener implements View.OnClickListener {
	final GroupMembers members;

	MemberClickListener(GroupMembers members) {
		this.members = members;
	}

	@Override
	public final void onClick(View v) {
		// A view whose tag is not a ChatUserInfo, including a null tag, is ignored.
		if (v.getTag() instanceof ChatUserInfo) {
			Intent intent = new Intent(members, NameCard.class);
			intent.putExtra("userid", ((ChatUserInfo) v.getTag()).getUserId());
			members.startActivity(intent);
		}
	}
}
