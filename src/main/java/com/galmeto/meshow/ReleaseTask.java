/*
 * Runnable that calls XmppManager's logout on whatever thread runs it; the owner field is kept but
 * not read.
 */
package com.galmeto.meshow;

import com.galmeto.meshow.im.XmppManager;

final class ReleaseTask implements Runnable {
	final UserSession	owner;
	
	ReleaseTask(UserSession owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		XmppManager.getInstance().logout();
	}
	
}
