/*
 * Opens GroupCard for a clicked recommended group, passing its id as the groupid extra. It reaches
 * the adapter's data and the activity through the SetGroupsRunnable that installed it.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.chat.message.GroupInfo;

final class RecommendGroupItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final SetGroupsRunnable owner;
	RecommendGroupItemClickListener(SetGroupsRunnable runnable)
	{
		owner = runnable;
	}
	
	/**
	 * The position indexes adapter.data directly, in the same order getView uses.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		GroupInfo group = (GroupInfo)owner.adapter.data.get(position);
		long groupId = group.getGroupId();
		Intent groupProfile = new Intent(owner.adapter.groupSearch, GroupCard.class);
		groupProfile.putExtra("groupid", groupId);
		owner.adapter.groupSearch.startActivity(groupProfile);
	}
}
