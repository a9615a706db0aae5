package com.galmeto.meshow.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * The device a client runs on, as its device report sends it: ids, the IPv4 address, the model,
 * the Android release and the screen size in pixels.
 */
public final class DeviceInfo {

	public String deviceUid;

	public String imei;

	public String ipSource;

	public int ipVersion;

	public String model;

	public String release;

	public int screenWidth;

	public int screenHeight;

	public DeviceInfo(Context context) {
		deviceUid = MeshowUtil.getDeviceUuid();
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephony != null ? telephony.getDeviceId() : null;
		} catch (RuntimeException e) {
			imei = null;
		}
		ipSource = MeshowUtil.getLocalIpAddress();
		ipVersion = 4;
		model = Build.MODEL;
		release = Build.VERSION.RELEASE;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
