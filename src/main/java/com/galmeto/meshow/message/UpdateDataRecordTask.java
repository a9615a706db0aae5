package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Replaces the user text of the record keyed by accountId, type and rowId while holding manager.lock.
 */
final class UpdateDataRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long accountId;
	private int type;
	private long rowId;
	private String text;

	public UpdateDataRecordTask(MessageBoxDatabase manager, long accountId, int type, long rowId, String text) {
		this.manager = manager;
		this.accountId = accountId;
		this.type = type;
		this.rowId = rowId;
		this.text = text;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.updateUserText(accountId, type, rowId, text);
		}
	}
}
