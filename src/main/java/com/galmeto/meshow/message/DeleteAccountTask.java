/*
 * Background task that runs the owner's account-wide delete while holding the owner's lock. It
 * then hands the boolean result to the callback, if one was given, once the lock is released.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class DeleteAccountTask extends BackgroundTask {
	private BooleanCallback callback;
	private long accountId;
    final MessageDatabase owner;

	public DeleteAccountTask(MessageDatabase owner, BooleanCallback callback, long accountId) {
	    this.owner = owner;
		this.accountId = accountId;
		this.callback = callback;
	}

	@Override
	public void doInBackGround() {
		boolean isSuccess = false;
		synchronized (owner.lock) {
			isSuccess = owner.deleteByAccount(accountId);
		}
		if (callback != null) {
			callback.onResult(isSuccess);
		}
	}

}
