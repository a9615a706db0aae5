package com.jalvebex.util;

import android.util.Log;

/**
 * Log of the login kit: debug lines only while DeviceInfo.debugEnabled, errors always.
 */
public final class Logger {

	private Logger() {
	}

	public static void logDebug(String tag, String message) {
		if (DeviceInfo.debugEnabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
