/*
 * Switches between two timers in response to the app's own foreground/background broadcast. In the
 * foreground it runs a refresh task every minute, checks for a SIM change when that timer starts,
 * and cancels any pending XMPP disconnect. On a switch back from the background it also logs into
 * XMPP when allowed. In the background it stops the refresh timer and, if the app config gives a
 * disconnect delay, schedules a one-shot disconnect task. The constructor registers the receiver,
 * and unregister releases it and cancels both timers.
 */
package com.galmeto.meshow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatusBroadcastReceiver extends BroadcastReceiver {
	private static final String logTag =
				AppStatusBroadcastReceiver.class.getSimpleName();
	/**
	 * Starts true, so the first foreground broadcast triggers no XMPP login; only a
	 * background-to-foreground switch does.
	 */
	private boolean foreground = true;
	private Timer pollTimer;
	private TimerTask pollTask;
	private Timer xmppTimer;
	private TimerTask xmppTask;
	private Context context;
	/**
	 * The Context handed to onReceive, kept apart from the constructor's context, which unregister
	 * sets to null.
	 */
	private Context receiverContext;
	
	public AppStatusBroadcastReceiver(Context context) {
		this.context = context;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galmeto.meshow.util.AppStatusBroadscast");
		this.context.registerReceiver(this, intentFilter);
	}
	
	private void cancelTimers() {
		if (pollTimer != null) {
			Logger.info(logTag, "cancel timer.");
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}
	
	/**
	 * 释放广播资源
	 */
	public final void unregister() {
		context.unregisterReceiver(this);
		context = null;
		cancelTimers();
		if (xmppTimer != null) {
			xmppTimer.cancel();
			xmppTimer = null;
		}
		if (xmppTask != null) {
			xmppTask.cancel();
			xmppTask = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		receiverContext = context;
		
		boolean isFore =
			intent.getBooleanExtra("isForeground", true);
		
		if (isFore) {
			// 开始周期获取新消息 1 分钟
			if (pollTask == null) {
				pollTask = new DynamicCountRefreshTask(this);
			}
			// The SIM check runs only when a new timer is created, so the foreground broadcasts
			// that repeat every 3 seconds do not repeat it.
			if (pollTimer == null) {
				pollTimer = new Timer(true);
				pollTimer.schedule(pollTask, 0L, 60000L);
				
				WirelessPlansManager.getInstance(receiverContext).checkSimChange();
			}
			
			// cancel the pending XMPP disconnect
			if (xmppTimer != null) {
				Logger.info(logTag, "cancel XMPPTimer.");
				xmppTimer.cancel();
				xmppTimer = null;
			}
			if (xmppTask != null) {
				xmppTask.cancel();
				xmppTask = null;
			}
			
			// connect XMPP if needed
			if (!foreground)
			if (UserSession.getInstance().getToken() != null) {
				if (!XmppManager.getInstance().isLogined()
						&& !XmppManager.getInstance().isLogining()) {
					if (MeshowUtil.getNetworkType(this.context) > 0) {
						/**如果是游客登录用户不需要登录IM**/
						if(!UserSession.getInstance().isVisitor()){
							XmppManager.getInstance().login(
								String.valueOf(UserSession.getInstance().getUserId()),
								UserSession.getInstance().getToken());
						}
					}
				}
			}
		}
		else {
			// cancel timers
			cancelTimers();
			
			// start XMPP disconnect timer
			AppConfig appConfig = UserSession.getInstance().getAppConfig();
			// -1 means no disconnect is scheduled, both when there is no config and when the
			// config itself returns -1.
			long disconnectTime = -1;
			if (appConfig != null) {
				disconnectTime = appConfig.getXmppDisconnectTime();
			}
			
			if (disconnectTime != -1) {
				if (xmppTask == null) {
					xmppTask = new ScheduledPollTask(this);
				}
				if (xmppTimer == null) {
					xmppTimer = new Timer(true);
					xmppTimer.schedule(xmppTask, disconnectTime);
				}
			}
		}
		
		foreground = isFore;
	}
}
