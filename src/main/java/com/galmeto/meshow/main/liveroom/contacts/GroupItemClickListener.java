/*
 * Opens GroupCard for the group bound to one row, passing its id under "groupid" and starting it
 * from the adapter's context.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.chat.message.GroupInfo;

/**
 * Opens the card of the row's group.
 */
final class GroupItemClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final GroupInfo group;

	GroupItemClickListener(GroupListAdapter adapter, GroupInfo group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupCard.class);
		intent.putExtra("groupid", group.getGroupId());
		adapter.context.startActivity(intent);
	}
}
