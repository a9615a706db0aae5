/*
 * Background task that runs the owner's delete for one account and message id while holding the
 * owner's lock. It then reports the boolean result to the optional callback after releasing the
 * lock; in the dynamic store that result is true only when at least one row was removed.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class DeleteMessageTask extends BackgroundTask {
	private BooleanCallback callback;
	private long accountId;
	private long msgId=-1;
    final MessageDatabase owner;

	DeleteMessageTask(MessageDatabase owner, BooleanCallback callback, long accountId, long msgId) {
	    this.owner = owner;
		this.accountId = accountId;
		this.msgId = msgId;
		this.callback = callback;
	}

	@Override
	public void doInBackGround() {
		boolean isSuccess = false;
		synchronized (owner.lock) {
			isSuccess = owner.deleteByAccountAndMsg(accountId, msgId);
		}
		if (callback != null) {
			callback.onResult(isSuccess);
		}
	}

}
