/*
 * Recounts new messages for the signed-in user in the background and stores the total in the user
 * session; it takes neither manager lock.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.BackgroundTask;

final class RefreshCurrentTask extends BackgroundTask {
	final MessageBoxDatabase manager;

	RefreshCurrentTask(MessageBoxDatabase manager) {
		this.manager = manager;
	}

	@Override
	public final void doInBackGround() {
		int t = manager.getTotalNewCount(UserSession.getInstance().getUserId());
		UserSession.getInstance().setNewMessageCount(t, true);
	}
}
