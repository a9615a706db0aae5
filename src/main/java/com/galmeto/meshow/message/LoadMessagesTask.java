/*
 * Background task that asks the owner for up to limit messages of one account relative to a time,
 * holding the owner's lock while it does so. It passes the list, possibly null, to the callback
 * after releasing the lock.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

import java.util.ArrayList;

final class LoadMessagesTask extends BackgroundTask {
	private ListCallback callback;
	private long accountId;
	private int limit;
	private long time;
    final MessageDatabase owner;

	public LoadMessagesTask(MessageDatabase owner, ListCallback callback, long accountId, long time, int limit) {
	    this.owner = owner;
		this.accountId = accountId;
		this.limit = limit;
		this.time = time;
		this.callback = callback;
	}

	@Override
	public void doInBackGround() {
		ArrayList list = null;
		synchronized (owner.lock) {
			list = owner.loadMessages(accountId, time,limit);
		}
		if (callback != null) {
			callback.onLoaded(list);
		}
	}

}
