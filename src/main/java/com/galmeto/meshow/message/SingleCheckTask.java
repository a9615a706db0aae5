/*
 * Deletes the notice messages stored for one id on a background thread, holding the manager's
 * dbLock during the delete and passing the outcome to an optional listener.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class SingleCheckTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id;
	private BooleanCallback listener;

	public SingleCheckTask(MessageBoxDatabase manager, long id) {
		this.manager = manager;
		this.id = id;
		this.listener = null;
	}

	@Override
	public final void doInBackGround() {
		boolean ret;
		synchronized (manager.dbLock) {
			ret = manager.deleteNoticeMessages(id);
		}
		if (listener != null) {
			listener.onResult(ret);
		}
	}
}
