package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Updates thumb and title of the record keyed by id, type and time under manager.lock; text1 and
 * text2 are passed in that order.
 */
final class UpdateTextRecordTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id;
	private int type;
	private long time;
	private String text1, text2;

	public UpdateTextRecordTask(MessageBoxDatabase manager, long id, int type, long time, String text1,
			String text2) {
		this.manager = manager;
		this.id = id;
		this.type = type;
		this.time = time;
		this.text1 = text1;
		this.text2 = text2;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.updateThumbAndTitle(id, type, time, text1, text2);
		}
	}
}
