/*
 * Deletes the rows that match both an account id and a message id on a background thread, holding
 * the manager's lock only around the delete itself.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class PairCheckTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id;
	private long extraId;
	private BooleanCallback listener;

	public PairCheckTask(MessageBoxDatabase manager, long id, long extraId) {
		this.manager = manager;
		this.id = id;
		this.extraId = extraId;
		this.listener = null;
	}

	@Override
	public final void doInBackGround() {
		boolean ret;
		synchronized (manager.lock) {
			ret = manager.deleteByAccountAndMsg(id, extraId);
		}
		// The listener check runs outside the lock, so a callback never holds it.
		if (listener != null) {
			listener.onResult(ret);
		}
	}
}
