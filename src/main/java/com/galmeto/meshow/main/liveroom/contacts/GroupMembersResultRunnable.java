package com.galmeto.meshow.main.liveroom.contacts;

import com.galmeto.meshow.im.ImMessageType;

/**
 * On the UI thread: a request's result goes to GroupMembers; without a type (a profile arrived)
 * the rows are drawn again.
 */
final class GroupMembersResultRunnable implements Runnable {
	final GroupMembers members;
	final ImMessageType type;
	final int code;
	final Object[] results;

	GroupMembersResultRunnable(GroupMembers members, ImMessageType type, int code, Object[] results) {
		this.members = members;
		this.type = type;
		this.code = code;
		this.results = results;
	}

	@Override
	public final void run() {
		if (type == null) {
			members.adapter.notifyDataSetChanged();
		} else {
			members.handleResult(type, code, results);
		}
	}
}
