/*
 * Ordered in-memory list of group info objects, with one private lock taken for every change and
 * search. Groups are matched by group id. addGroup puts a new group at the front and ignores a
 * repeated id, updateGroup swaps an existing entry in place, removeGroup drops the first match and
 * findById returns it. setGroups replaces the whole content with the given list's elements.
 * getGroups hands out the live list itself, so callers iterate it outside the lock.
 */
package com.galmeto.meshow.contact.store;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.Logger;

public class GroupCache {
	private static final String TAG = GroupCache.class.getSimpleName();
	private List groups = new ArrayList();
	private Object lock = new Object();

	public final List getGroups() {
		synchronized (this.lock) {
			// The returned list is the internal one, so later adds and clears show through it.
			return this.groups;
		}
	}

	public final void addGroup(GroupInfo groupInfo) {
		if (groupInfo == null) {
			Logger.error(TAG, "add group failed groupinfo==null");
			return;
		}
		Logger.info(TAG,
				"add group id=" + String.valueOf(groupInfo.getGroupId()));
		synchronized (this.lock) {
			// containsGroup takes the same lock again, which Java allows for the thread already
			// holding it.
			if (!containsGroup(groupInfo.getGroupId())) {
				// Index 0 puts the newest group first: adding ids 1 then 2 gives [2, 1].
				this.groups.add(0, groupInfo);
			} else {
				Logger.info(TAG, "add group " + groupInfo.getName()
						+ " is exist");
			}
		}
	}

	public final void setGroups(List groupList) {
		if (groupList == null)
			return;
		synchronized (this.lock) {
			// Clearing in place rather than swapping in a new list means a list obtained earlier
			// from getGroups sees the new content.
			if (this.groups != null)
				this.groups.clear();
			else
				this.groups = new ArrayList();
			// A null groupList returns earlier and keeps the old content; an empty one leaves the
			// cache empty.
			this.groups.addAll(groupList);
		}
	}

	public final void clear() {
		synchronized (this.lock) {
			if (this.groups != null)
				this.groups.clear();
		}
	}


	public final void updateGroup(GroupInfo groupInfo) {
		if (groupInfo == null) {
			Logger.error(TAG, "updateGroup failed groupinfo==null");
			return;
		}
		synchronized (this.lock) {
			if ((this.groups == null) || (this.groups.size() <= 0))
				return;
			for (int i = 0; i < this.groups.size(); i++) {
				if (((GroupInfo) this.groups.get(i)).getGroupId() == groupInfo
						.getGroupId()) {
					// Removing and then inserting at the same index keeps the group's position; an
					// id that is not present changes nothing and logs nothing.
					this.groups.remove(i);
					this.groups.add(i, groupInfo);
					Logger.info(TAG, "updateGroup success groupId="
							+ groupInfo.getGroupId());
					return;
				}
			}
		}
	}

	public final boolean containsGroup(long groupId) {
		synchronized (this.lock) {
			// Linear scan, so its cost grows with the number of groups.
			for (int i = 0; i < this.groups.size(); i++) {
				if (groupId == ((GroupInfo) this.groups.get(i)).getGroupId())
					return true;
			}
			return false;
		}
	}

	public final void removeGroup(long groupId) {
		Logger.info(TAG, "remove groupId=" + groupId);
		synchronized (this.lock) {
			if ((this.groups == null) || (this.groups.size() <= 0))
				return;
			// Stops at the first match, so only one entry with that id is removed.
			for (int i = 0; i < this.groups.size(); i++) {
				if (((GroupInfo) this.groups.get(i)).getGroupId() == groupId) {
					this.groups.remove(i);
					Logger.info(TAG, "remove group success groupId="
							+ groupId);
					return;
				}
			}
		}
	}
	
	public final GroupInfo findById(long groupId){
		synchronized (this.lock) {
			if ((this.groups != null) && (this.groups.size() > 0)) {
				for (int i = 0; i < this.groups.size(); i++) {
					if (((GroupInfo) this.groups.get(i)).getGroupId() == groupId) {
						return (GroupInfo) this.groups.get(i);
					}
				}
			}
			return null;
		}
	}
}
