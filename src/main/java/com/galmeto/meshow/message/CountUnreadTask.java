/*
 * Background task that runs markDynamicRead for one account and dynamic while holding the store's
 * lock. It then passes the number of rows changed to the optional callback, after the lock is
 * released, so the callback never holds it.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class CountUnreadTask extends BackgroundTask {
	private CountCallback callback;
	private long accountId;
	private long dynamicId;
    final DynamicMessageStore owner;

	public CountUnreadTask(DynamicMessageStore store, CountCallback callback, long accountId, long dynamicId) {
	    this.owner = store;
		this.accountId = accountId;
		this.dynamicId = dynamicId;
		this.callback = callback;
	}

	@Override
	public void doInBackGround() {
		int read = 0;
		synchronized (owner.lock) {
			read = owner.markDynamicRead(accountId, dynamicId);
		}
		if (callback != null) {
			callback.onCount(read);
		}
	}

}
