package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Replaces the user text of the record keyed by id, type and time while holding manager.lock.
 */
final class UpdateDataRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id;
	private int type;
	private long time;
	private String text;

	public UpdateDataRecordTask(MessageBoxDatabase manager, long id, int type, long time, String text) {
		this.manager = manager;
		this.id = id;
		this.type = type;
		this.time = time;
		this.text = text;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.updateUserText(id, type, time, text);
		}
	}
}
