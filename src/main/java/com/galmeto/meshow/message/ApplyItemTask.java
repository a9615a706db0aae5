/*
 * Runs one message-record update on a background thread, holding the database manager's lock so it
 * cannot interleave with other tasks that synchronize on the same lock.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.BackgroundTask;

final class ApplyItemTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private ChatMessage item;
	
	public ApplyItemTask(MessageBoxDatabase manager, ChatMessage item) {
		this.manager = manager;
		this.item = item;
	}
	
	@Override
	public final void doInBackGround() {
		synchronized (manager.lock) {
			manager.updateMessageRecord(item);
		}
	}
}
