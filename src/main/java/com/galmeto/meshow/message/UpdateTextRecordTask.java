package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Updates thumb and title of the record keyed by accountId, type and rowId under manager.lock.
 */
final class UpdateTextRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long accountId;
	private int type;
	private long rowId;
	private String thumb, title;

	public UpdateTextRecordTask(MessageBoxDatabase manager, long accountId, int type, long rowId, String thumb,
			String title) {
		this.manager = manager;
		this.accountId = accountId;
		this.type = type;
		this.rowId = rowId;
		this.thumb = thumb;
		this.title = title;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.updateThumbAndTitle(accountId, type, rowId, thumb, title);
		}
	}
}
