package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Resets the new-message count of the record keyed by id, type and time under manager.lock.
 */
final class UpdateRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id;
	private int type;
	private long time;

	public UpdateRecordTask(MessageBoxDatabase manager, long id, int type, long time) {
		this.manager = manager;
		this.id = id;
		this.type = type;
		this.time = time;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.resetNewCount(id, type, time);
		}
	}
}
