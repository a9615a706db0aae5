/*
 * One-shot timer body that the status receiver schedules after the app goes to the background;
 * when it fires for a non-visitor session, it disconnects XMPP.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.XmppManager;

import java.util.TimerTask;

final class ScheduledPollTask extends TimerTask {
	final AppStatusBroadcastReceiver receiver;
	ScheduledPollTask(AppStatusBroadcastReceiver r) {
		receiver = r;
	}
	
	@Override
	public final void run() {
	    if(!UserSession.getInstance().isVisitor()){
	        XmppManager.getInstance().disconnect();
	    }
	}
}
