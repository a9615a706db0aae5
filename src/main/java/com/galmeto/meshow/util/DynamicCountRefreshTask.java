/*
 * Timer body that the status receiver runs every minute while the app is in the foreground; for a
 * non-visitor session it calls buildFirstRequest(true) and then noRequest on the HTTP manager.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

import java.util.TimerTask;

final class DynamicCountRefreshTask extends TimerTask {
	final AppStatusBroadcastReceiver receiver;
	DynamicCountRefreshTask(AppStatusBroadcastReceiver r) {
		receiver = r;
	}
	
	@Override
	public final void run() {
		Logger.debug("setHttpNewDynamicCount", "=========setHttpNewDynamicCountmTimerRefreshTask");

		// 是否登录，如果登录，设置动态消息start
		if(!UserSession.getInstance().isVisitor()){
			HttpManager.getInstance().buildFirstRequest(true);
			HttpManager.getInstance().noRequest();
		}
	}
}
