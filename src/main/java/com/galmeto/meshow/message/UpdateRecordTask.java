package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Resets the new-message count of the record keyed by accountId, type and rowId under manager.lock.
 */
final class UpdateRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long accountId;
	private int type;
	private long rowId;

	public UpdateRecordTask(MessageBoxDatabase manager, long accountId, int type, long rowId) {
		this.manager = manager;
		this.accountId = accountId;
		this.type = type;
		this.rowId = rowId;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.resetNewCount(accountId, type, rowId);
		}
	}
}
