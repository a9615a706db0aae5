/*
 * Process-wide contact cache keyed by user id, created once by init and read through getInstance.
 * getContact answers from the cache at once and, on a miss, queues a GetContactTask that fills the
 * cache and reports through the callback. setMemberAlias edits the cached group nicknames and
 * queues a SaveContactTask to persist them. All tasks run on one ContactTaskQueue, and the
 * database helper in contactLoader is created lazily by those tasks.
 */
package com.galmeto.meshow.contact.store;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.util.Logger;

public class ContactManager {
	final static String TAG = ContactManager.class.getSimpleName();

	private static ContactManager instance;

	Map contacts = new ConcurrentHashMap();
	Context context;
	ContactTaskQueue taskQueue = new ContactTaskQueue(this);
	ContactInfoDbHelper contactLoader;

	private ContactManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns null until init has run.
	 */
	public static ContactManager getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// Later calls keep the first instance and ignore their context.
		if (instance == null)
			instance = new ContactManager(context);
	}

	public final ChatUserInfo getContact(long userId,
			ContactCallback callback) {
		Logger.verbose(TAG, "getContact:" + userId);

		ChatUserInfo contact = (ChatUserInfo) this.contacts.get(userId);
		if (contact == null) {
			GetContactTask getContactTask = new GetContactTask(this, userId,
					callback);
			// What counts as already queued rests on GetContactTask.equals, which compares user id
			// and callback.
			if (!this.taskQueue.containsTask(getContactTask))
				this.taskQueue.addTask(getContactTask);
		}
		// Returns null on a miss; the result arrives later through the callback.
		return contact;
	}

	public final void setMemberAlias(long groupId, long userId, String alias) {
		// Looks up the member's contact; with no entry nothing changes. An empty or null alias
		// removes the member's nickname in that group.
		ChatUserInfo contact = (ChatUserInfo) this.contacts.get(userId);
		if (contact != null) {
			Map groupNick = contact.getGroupNicks();
			if (TextUtils.isEmpty(alias))
				groupNick.remove(Long.valueOf(groupId));
			else
				groupNick.put(Long.valueOf(groupId), alias);
			SaveContactTask task = new SaveContactTask(this,
					contact);
			this.taskQueue.addTask(task);
		}
	}

	public final void updateContact(long userId, String avatar, String nickName) {
		Logger.verbose(TAG, "updateContact:" + userId);

		ChatUserInfo contact = (ChatUserInfo) this.contacts.get(userId);
		if (contact != null) {
			if (!TextUtils.isEmpty(avatar))
				contact.setAvatar(avatar);
			if (!TextUtils.isEmpty(nickName))
				contact.setNickname(nickName);
			// Only an existing entry is changed, in place; unlike setMemberAlias no save is
			// queued, so the change lives in memory only.
			this.contacts.put(userId, contact);
		}

	}

	public final void loadAll(ContactCallback callback) {
		// The thread only detaches the callback from queued lookups (see ContactLoadTask).
		Thread thread = new Thread(new ContactLoadTask(this,
				callback));
		thread.start();
	}

	public final void clear() {
		// Clears memory only; stored contacts and queued tasks stay.
		this.contacts.clear();
	}
}
