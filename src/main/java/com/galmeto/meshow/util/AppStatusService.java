package com.galmeto.meshow.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/**
 * Runs AppStatusBroadcastThread, which broadcasts every few seconds whether the app is in the
 * foreground, for as long as the service lives.
 */
public class AppStatusService extends Service {
	private AppStatusBroadcastThread thread;

	/**
	 * True while the app's own process is the foreground process.
	 */
	public static boolean isForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new AppStatusBroadcastThread(this);
		thread.start();
	}

	@Override
	public void onDestroy() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
