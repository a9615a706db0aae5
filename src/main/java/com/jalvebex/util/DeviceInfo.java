package com.jalvebex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Device facts the login kit sends with a login (device id, Wi-Fi MAC) and the time of the last
 * successful login, kept per account.
 */
public final class DeviceInfo {

	/** Debug logging, on when the file sdcard/jalvebex/jalvebex.kas exists. */
	public static boolean debugEnabled = false;

	private static SharedPreferences prefs;
	private static String lastAccount;

	private DeviceInfo() {
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			Logger.logError("DeviceInfo", e.toString());
		}
		return "";
	}

	/**
	 * Forgets the last login time of the account (null: the phone or e-mail login) and makes it the
	 * account setLastLoginTime writes for.
	 */
	public static void clearLastLoginTime(Context context, String account) {
		prefs = context.getApplicationContext().getSharedPreferences("kas_login", Context.MODE_PRIVATE);
		lastAccount = account == null ? "" : account;
		prefs.edit().remove("lastLoginTime_" + lastAccount).commit();
	}

	public static void setLastLoginTime(long time) {
		if (prefs != null) {
			prefs.edit().putLong("lastLoginTime_" + lastAccount, time).commit();
		}
	}
}
