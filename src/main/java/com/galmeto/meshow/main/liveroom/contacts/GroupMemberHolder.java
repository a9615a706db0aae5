/*
 * View holder for one group-members row: it caches the title text for header rows, or the avatar,
 * name, level icons and manager button for member rows.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberHolder
{
	ImageView avatar;
	TextView name;
	TextView titleView;
	ImageView rvIcon;
	ImageView lvIcon;
	Button managerButton;
	final GroupMembersAdapter adapter;
	GroupMemberHolder(GroupMembersAdapter groupMembersAdapter)
	{
		adapter = groupMembersAdapter;
	}
}
