/*
 * Provides static helpers used across the app: device, SIM and network probes, dp and sp
 * conversion, level and rank icon lookup, relative time and number formatting, dialogs and toasts,
 * media store lookups, asset copying and file download, QQ and Weibo sharing, and login credential
 * encoding. The helpers share state only through static fields. appContext must be filled by
 * setAppContext before any helper that reads it. requestContext serves sendRequest, the last
 * progress dialog and its context pair showProgressDialog with dismissProgressDialog, and
 * dialogShowing keeps one relogin dialog at a time. Values that outlive a call, such as the apk
 * source, masked phone, device UUID and last time, are kept in the UserSession singleton rather
 * than here.
 */
package com.galmeto.meshow.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.CityItem;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.util.cache.FileCache;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.TaggedDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.t.Weibo;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MeshowUtil {
	/**
	 * Application context for helpers that take no Context argument (getMacAddress3, localeOffset,
	 * startRegister, replaceFirstWithResource, getSimSerial, getDeviceId2, getDeviceUuid). It
	 * stays null until setAppContext runs, and of these only getDeviceUuid checks for null.
	 */
	private static Context appContext;
	/**
	 * Context used only by sendRequest to build its dialog. It is set through setRequestContext,
	 * and while it is null sendRequest does nothing.
	 */
	private static Context requestContext;

	/* 设置登陆返回的隐藏的电话号码 */
	public static void saveMaskedValue(String masked_phone) {
		// Null or empty input leaves the stored masked phone unchanged. So does a value of one or
		// two characters, because the length check below skips storing.
		if (TextUtils.isEmpty(masked_phone)) {
			return;
		}
		int len = masked_phone.length();
		if (len > 2) {
			StringBuffer sb = new StringBuffer();
			// Every character except the last two becomes an asterisk, so an 11-character value is
			// stored as 9 asterisks followed by its final 2 characters.
			int maskCount = len - 2;
			for (int i = 0; i < maskCount; i++) {
				sb.append("*");
			}
			UserSession.getInstance().setMaskedPhone(sb.toString() + masked_phone.substring(maskCount, len));
		}
	}

	/**
	 * 获取mac地址
	 */
	public static String getMacAddress3() {
		// Reads the MAC address of the current Wi-Fi connection through appContext, so
		// setAppContext must have run first.
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static int localeOffset(int language) {
		// The offset depends on the UI language: 5 is subtracted for "en" and 2 for any other
		// language. An input of 7 therefore yields 2 in English and 5 otherwise.
		Locale locale = appContext.getResources().getConfiguration().locale;
		String language2 = locale.getLanguage();
		if (language2.equals("en")) {
			return language - 5;
		} else {
			return language - 2;
		}
	}

	/**
	 * Stores the context that sendRequest later uses. Passing null turns sendRequest into a no-op.
	 */
	public static void setRequestContext(Context appContext) {
		MeshowUtil.requestContext = appContext;
	}

	public static void sendRequest(int type, HashMap params) {
		// Does nothing until setRequestContext has supplied a context. Otherwise a new
		// SignInDialog is built from the stored context, the type and the params, and shown right
		// away.
		if (requestContext != null) {
			new SignInDialog(requestContext, type, params).show();
		}
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		// The top edge of the window's visible frame lies just below the status bar, so its top
		// coordinate serves as the bar height in pixels.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;

		// A zero top gives no answer, so the height is read through reflection from the platform's
		// internal dimension class instead. The int value of its field is the resource id passed
		// to getDimensionPixelSize.
		if (statusHeight == 0) {
			Class<?> c = null;
			Object obj = null;
			int x = 0;
			int sbar = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
				sbar = activity.getResources().getDimensionPixelSize(x);
				return sbar;
			} catch (Exception e) {
				Logger.error("Util", "get status bar height fail");
				e.printStackTrace();
			}
			// Any reflection or resource failure ends here with 0, so callers cannot tell a
			// missing bar from a failed lookup.
			return 0;

		} else {
			return statusHeight;
		}
	}

	/**
	 * Must be called before any helper that reads appContext. The value stays in a static field
	 * for the life of the process.
	 */
	public static void setAppContext(Context appContext) {
		MeshowUtil.appContext = appContext;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 转换dip为px
	 */
	public static int dp2px(Context context, float dipValue) {
		// density is the pixel-per-dp factor. Adding 0.5 before the int cast rounds positive
		// results to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 转换sp为px
	 */
	public static int sp2px(Context context, float spValue) {
		// Same rounding as dp2px but with scaledDensity, which also includes the user's font size
		// setting. 14 sp at a scaledDensity of 2.0 gives 28 px.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static boolean isCurrentUser(long userId) {
		UserSession us = UserSession.getInstance();
		if (us.getUserId() == userId) {
			return true;
		}
		return false;
	}

	public static boolean isChinaMobile(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator string is compared to one fixed code. Any other code, or a null
		// operator, gives false.
		final String operator = tm.getSimOperator();
		if (operator != null && operator.equals("46001"))
			return true;
		return false;

	}

	/**
	 * Activity是否当前界面是否处在栈顶
	 *
	 * @param context
	 * @return
	 */
	public static boolean isActivityOnTop(Activity context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the most recent task and compares the class name of its top activity with
		// the class of the passed activity. Two instances of the same activity class therefore
		// cannot be told apart.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		ActivityManager.RunningTaskInfo info = list.get(0);
		ComponentName cn = info.topActivity;
		Logger.error("Util", "=======isActivityOnTop  cn = " + cn.getClassName());
		return cn.getClassName().equals(context.getClass().getName());

	}

	/**
	 * Reads a system property through reflection on the hidden SystemProperties class. Failing to
	 * find the class or the method returns false.
	 */
	public static boolean isArtRuntime() {
		try {
			Class<?> log = Class.forName("android.os.SystemProperties");
			try {
				Method get = log.getMethod("get", String.class, String.class);
				if (get == null) {
					return false;
				}

				try {
					// The second argument is the default returned when the property is unset. That
					// default matches none of the library names below, so it yields false.
					String bootVmLibName = (String) get.invoke(log, "persist.sys.dalvik.vm.lib", "Dalvik");
					// Only the two ART library names give true. libdvm, an unknown name, or an
					// exception while invoking all fall through to false.
					if ("libdvm.so".equals(bootVmLibName)) {
						return false;
					} else if ("libart.so".equals(bootVmLibName)) {
						return true;
					} else if ("libartd.so".equals(bootVmLibName)) {
						return true;
					}
				} catch (IllegalAccessException ex) {
				} catch (IllegalArgumentException ex) {
				} catch (InvocationTargetException ex) {
				}
			} catch (NoSuchMethodException e) {
				return false;
			}
		} catch (ClassNotFoundException e) {
			return false;
		}
		return false;
	}

	public static boolean isFastMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// True only for an active mobile connection whose subtype is not GPRS, CDMA or EDGE.
		// Wi-Fi, no active network, or one of those three subtypes gives false.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return !((networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS)
					|| (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)
					|| (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE));
		}
		return false;
	}

	/**
	 * 距上次记录时间的分钟数（不含整天和整小时部分），首次调用时记录当前时间并返回10
	 */
	public static long getMinutesSinceLastLogin() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The first call has nothing to compare with, so it stores the current time as the
		// reference and returns a fixed 10. This method writes the reference only when none is
		// stored.
		if (UserSession.getInstance().getLastTime() == null) {
			UserSession.getInstance().setLastTime(sdf.format(d));
			Logger.info("Util", "differ return 10 ");
			return 10;
		} else {

			// 这样得到的差值是毫秒级别
			long differ = 0;
			try {
				// A stored value that fails to parse leaves differ at 0, so the method returns 0.
				differ = d.getTime() - sdf.parse(UserSession.getInstance().getLastTime()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Whole days and hours are removed so that only the leftover minutes are returned. A
			// difference of 1 day 2 h 35 min (95,700,000 ms) gives days 1, hours 26 - 24 = 2 and
			// minutes 1595 - 1440 - 120 = 35.
			long days = differ / (1000 * 60 * 60 * 24);

			long hours = (differ / (1000 * 60 * 60)) - days * 24;
			long mins = (differ / (1000 * 60)) - days * 24 * 60 - hours * 60;

			Logger.info("Util", "differ min = " + mins);
			return mins;
		}
	}

	public static boolean isAppInForeground(Context mContext) {
		boolean isAppOnForeground = false;
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(1);
		// Only the top task is inspected. The app counts as in the foreground when that task's top
		// activity belongs to this package.
		if (!task.isEmpty()) {
			ComponentName topActivity = task.get(0).topActivity;
			if (topActivity.getPackageName().equals(mContext.getPackageName())) {
				isAppOnForeground = true;
			}
		}
		return isAppOnForeground;
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Walks the running processes for the entry whose pid matches this process. If none
		// matches, the result is null.
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	public static boolean isCpuNeon() {
		Logger.debug("Util", "======isCPUNeon 1");
		boolean isNeon = false;
		try {
			// Reads the kernel CPU description line by line, looking for the Features entry.
			InputStream fis = new FileInputStream("/proc/cpuinfo");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String temp;
			try {
				while ((temp = br.readLine()) != null) {

					// Lines are split on ':' and any line without exactly one colon is skipped. A
					// line "Features : swp half vfp neon" gives the key Features and a value that
					// contains neon.
					String[] array = temp.split(":");
					if (array.length != 2) {
						continue;
					}
					String key = array[0].trim();
					String value = array[1].trim();
					// 只看Features一行是否包含neon
					if (key.compareToIgnoreCase("Features") == 0) {
						// The first Features line decides the result and ends the loop, so any
						// later Features lines are not read.
						isNeon = value.contains("neon");
						break;

					}

				}
			} catch (Throwable e) {
				// An error while reading closes all three streams and is then rethrown. If it is
				// an Exception, the outer handler catches it and reports no NEON.
				br.close();
				isr.close();
				fis.close();
				throw e;
			}
			try {
				br.close();// 关闭整个流
				isr.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Failure to open or read the file is treated as no NEON support.
			isNeon = false;
			e.printStackTrace();
		}

		Logger.debug("Util", "======isCPUNeon isNeon = " + isNeon);
		return isNeon;

	}

	public static boolean hasCameraFlash(Context mContext) {
		boolean ishasCameraFlash = false;
		// Scans the system feature list for the camera flash feature and stops at the first match.
		FeatureInfo[] features = mContext.getPackageManager().getSystemAvailableFeatures();
		for (FeatureInfo f : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
				ishasCameraFlash = true;
				break;
			}
		}

		return ishasCameraFlash;

	}

	@SuppressLint("NewApi")
	public static int getCameraCount(Context mContext) {
		// On API 8 and below the count cannot be queried, so any-camera support is reported as 1
		// and its absence as 0. Newer systems return the real number of cameras.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			FeatureInfo[] features = mContext.getPackageManager().getSystemAvailableFeatures();
			for (FeatureInfo f : features) {
				if (PackageManager.FEATURE_CAMERA_ANY.equals(f.name)) {
					return 1;
				}
			}
			return 0;

		} else {
			return Camera.getNumberOfCameras();
		}
	}

	/**
	 * Return codes of getNetworkKind. getNetworkType uses a different set (0, 1, 2), so values
	 * from the two methods must not be mixed.
	 */
	private static int NET_TYPE_WIFI = 1;
	private static int NET_TYPE_2G = 2;
	private static int NET_TYPE_3G = 3;
	private static int NET_TYPE_4G = 4;
	private static int NET_TYPE_NONE = 5;

	/**
	 * 获取网络 1 WIFI 2 2G 3 3G 4 4G 5 NONE
	 */
	public static int getNetworkKind(Context context) {
		// Starts as NET_TYPE_NONE, which is also the result for a null context or when neither
		// network is connected.
		int state = NET_TYPE_NONE;
		if (context == null) {
			return state;
		}
		/**
		 * 通过系统服务取得ConnectivityManager对象
		 */
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A connected Wi-Fi network takes precedence: once state is WIFI, the mobile block below
		// is skipped.
		if (wifiNetInfo != null) {
			Logger.debug("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
			if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				state = NET_TYPE_WIFI;
			}
		}

		if (mobNetInfo != null && state == NET_TYPE_NONE) {
			Logger.debug("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
			if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				int subType = mobNetInfo.getSubtype();
				// Case 15 has no label but is grouped with the 3G subtypes. A connected subtype 13
				// returns NET_TYPE_4G, and a subtype not listed here, such as 0, returns
				// NET_TYPE_NONE even though the link is connected.
				switch (subType) {
					case 1: // gprs2g
					case 2: // edge2g
					case 4: // cdma2g
					case 7: // _1xRTT2g
					case 11: // iden2g
						state = NET_TYPE_2G;
						break;
					case 3: // umts3g
					case 5: // evdo_03g
					case 6: // evdo_a3g
					case 8: // hsdpa3g
					case 9:// hsupa3g
					case 10://hspa3g
					case 12: // evdo_b3g
					case 14: // ehrpd3g
					case 15: {
						state = NET_TYPE_3G;
						break;
					}
					case 13://lte4g 
						state = NET_TYPE_4G;
						break;
					default:
						state = NET_TYPE_NONE;
				}
			}
		}
		return state;
	}

	public static boolean isSdCardMounted() {
		String sdCardStatus = Environment.getExternalStorageState();
		// Only the fully mounted state counts. Read-only, removed or shared storage all give
		// false.
		if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getNetworkType(Context context) {
		// Codes here are 0 for none, 1 for Wi-Fi and 2 for any connected mobile network regardless
		// of speed, unlike getNetworkKind. A null context returns 0.
		int netType = 0;
		if (context != null) {
			/**
			 * 通过系统服务取得ConnectivityManager对象
			 */
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifiNetInfo != null) {
				Logger.debug("Util", "wifiNetInfo.............. state=" + wifiNetInfo.getState());
				if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					netType = 1;
				} else {
					netType = 0;
				}
			} else {
				netType = 0;
			}

			// Mobile is checked only when Wi-Fi is not connected, so a device with both links up
			// reports 1.
			if (mobNetInfo != null && netType == 0) {
				Logger.debug("Util", "mobNetInfo.............. state=" + mobNetInfo.getState());
				if (mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
					netType = 2;
				} else {
					netType = 0;
				}
			}
		}
		return netType;
	}

	/**  Name Card */
	public static int getActorLevelIcon(int levelid) {
		// Levels 1 to 41 map to their own actor icon. Any other value, including 0 or a negative
		// one, keeps the level-1 icon set here.
		int drawableid = R.drawable.kk_name_actor_lv1;
		switch (levelid) {
			case 1:
				drawableid = R.drawable.kk_name_actor_lv1;
				break;
			case 2:
				drawableid = R.drawable.kk_name_actor_lv2;
				break;
			case 3:
				drawableid = R.drawable.kk_name_actor_lv3;
				break;
			case 4:
				drawableid = R.drawable.kk_name_actor_lv4;
				break;
			case 5:
				drawableid = R.drawable.kk_name_actor_lv5;
				break;
			case 6:
				drawableid = R.drawable.kk_name_actor_lv6;
				break;
			case 7:
				drawableid = R.drawable.kk_name_actor_lv7;
				break;
			case 8:
				drawableid = R.drawable.kk_name_actor_lv8;
				break;
			case 9:
				drawableid = R.drawable.kk_name_actor_lv9;
				break;
			case 10:
				drawableid = R.drawable.kk_name_actor_lv10;
				break;
			case 11:
				drawableid = R.drawable.kk_name_actor_lv11;
				break;
			case 12:
				drawableid = R.drawable.kk_name_actor_lv12;
				break;
			case 13:
				drawableid = R.drawable.kk_name_actor_lv13;
				break;
			case 14:
				drawableid = R.drawable.kk_name_actor_lv14;
				break;
			case 15:
				drawableid = R.drawable.kk_name_actor_lv15;
				break;
			case 16:
				drawableid = R.drawable.kk_name_actor_lv16;
				break;
			case 17:
				drawableid = R.drawable.kk_name_actor_lv17;
				break;
			case 18:
				drawableid = R.drawable.kk_name_actor_lv18;
				break;
			case 19:
				drawableid = R.drawable.kk_name_actor_lv19;
				break;
			case 20:
				drawableid = R.drawable.kk_name_actor_lv20;
				break;
			case 21:
				drawableid = R.drawable.kk_name_actor_lv21;
				break;
			case 22:
				drawableid = R.drawable.kk_name_actor_lv22;
				break;
			case 23:
				drawableid = R.drawable.kk_name_actor_lv23;
				break;
			case 24:
				drawableid = R.drawable.kk_name_actor_lv24;
				break;
			case 25:
				drawableid = R.drawable.kk_name_actor_lv25;
				break;
			case 26:
				drawableid = R.drawable.kk_name_actor_lv26;
				break;
			case 27:
				drawableid = R.drawable.kk_name_actor_lv27;
				break;
			case 28:
				drawableid = R.drawable.kk_name_actor_lv28;
				break;
			case 29:
				drawableid = R.drawable.kk_name_actor_lv29;
				break;
			case 30:
				drawableid = R.drawable.kk_name_actor_lv30;
				break;
			case 31:
				drawableid = R.drawable.kk_name_actor_lv31;
				break;
			case 32:
				drawableid = R.drawable.kk_name_actor_lv32;
				break;
			case 33:
				drawableid = R.drawable.kk_name_actor_lv33;
				break;
			case 34:
				drawableid = R.drawable.kk_name_actor_lv34;
				break;
			case 35:
				drawableid = R.drawable.kk_name_actor_lv35;
				break;
			case 36:
				drawableid = R.drawable.kk_name_actor_lv36;
				break;
			case 37:
				drawableid = R.drawable.kk_name_actor_lv37;
				break;
			case 38:
				drawableid = R.drawable.kk_name_actor_lv38;
				break;
			case 39:
				drawableid = R.drawable.kk_name_actor_lv39;
				break;
			case 40:
				drawableid = R.drawable.kk_name_actor_lv40;
				break;
			case 41:
				drawableid = R.drawable.kk_name_actor_lv41;
				break;
		}
		return drawableid;
	}

	public static int getLevelDrawable(int ilevelid) {
		// Levels 0 to 27 map to the icon with the same number. Anything outside that range falls
		// back to the level-0 icon.
		int drawableId = R.drawable.kk_v0;
		switch (ilevelid) {
			case 0:
				drawableId = R.drawable.kk_v0;
				break;
			case 1:
				drawableId = R.drawable.kk_v1;
				break;
			case 2:
				drawableId = R.drawable.kk_v2;
				break;
			case 3:
				drawableId = R.drawable.kk_v3;
				break;
			case 4:
				drawableId = R.drawable.kk_v4;
				break;
			case 5:
				drawableId = R.drawable.kk_v5;
				break;
			case 6:
				drawableId = R.drawable.kk_v6;
				break;
			case 7:
				drawableId = R.drawable.kk_v7;
				break;
			case 8:
				drawableId = R.drawable.kk_v8;
				break;
			case 9:
				drawableId = R.drawable.kk_v9;
				break;
			case 10:
				drawableId = R.drawable.kk_v10;
				break;
			case 11:
				drawableId = R.drawable.kk_v11;
				break;
			case 12:
				drawableId = R.drawable.kk_v12;
				break;
			case 13:
				drawableId = R.drawable.kk_v13;
				break;
			case 14:
				drawableId = R.drawable.kk_v14;
				break;
			case 15:
				drawableId = R.drawable.kk_v15;
				break;
			case 16:
				drawableId = R.drawable.kk_v16;
				break;
			case 17:
				drawableId = R.drawable.kk_v17;
				break;
			case 18:
				drawableId = R.drawable.kk_v18;
				break;
			case 19:
				drawableId = R.drawable.kk_v19;
				break;
			case 20:
				drawableId = R.drawable.kk_v20;
				break;
			case 21:
				drawableId = R.drawable.kk_v21;
				break;
			case 22:
				drawableId = R.drawable.kk_v22;
				break;
			case 23:
				drawableId = R.drawable.kk_v23;
				break;
			case 24:
				drawableId = R.drawable.kk_v24;
				break;
			case 25:
				drawableId = R.drawable.kk_v25;
				break;
			case 26:
				drawableId = R.drawable.kk_v26;
				break;
			case 27:
				drawableId = R.drawable.kk_v27;
				break;
		}
		return drawableId;
	}

	public static int getRankIcon(int rankId) {
		// The rank id is zero-based while the icon names start at 1, so id 4 gives the rank-5
		// icon. Ids outside 0 to 19 fall back to the rank-1 icon.
		int drawableId = R.drawable.kk_rank1;
		switch (rankId) {
			case 0:
				drawableId = R.drawable.kk_rank1;
				break;
			case 1:
				drawableId = R.drawable.kk_rank2;
				break;
			case 2:
				drawableId = R.drawable.kk_rank3;
				break;
			case 3:
				drawableId = R.drawable.kk_rank4;
				break;
			case 4:
				drawableId = R.drawable.kk_rank5;
				break;
			case 5:
				drawableId = R.drawable.kk_rank6;
				break;
			case 6:
				drawableId = R.drawable.kk_rank7;
				break;
			case 7:
				drawableId = R.drawable.kk_rank8;
				break;
			case 8:
				drawableId = R.drawable.kk_rank9;
				break;
			case 9:
				drawableId = R.drawable.kk_rank10;
				break;
			case 10:
				drawableId = R.drawable.kk_rank11;
				break;
			case 11:
				drawableId = R.drawable.kk_rank12;
				break;
			case 12:
				drawableId = R.drawable.kk_rank13;
				break;
			case 13:
				drawableId = R.drawable.kk_rank14;
				break;
			case 14:
				drawableId = R.drawable.kk_rank15;
				break;
			case 15:
				drawableId = R.drawable.kk_rank16;
				break;
			case 16:
				drawableId = R.drawable.kk_rank17;
				break;
			case 17:
				drawableId = R.drawable.kk_rank18;
				break;
			case 18:
				drawableId = R.drawable.kk_rank19;
				break;
			case 19:
				drawableId = R.drawable.kk_rank20;
				break;
		}
		return drawableId;
	}

	public static void startRegister(long roomId) {
		Intent loginActivityIntent;
		try {
			// The registration screen is looked up by class name at run time. If the class cannot
			// be loaded, the method returns without starting anything.
			loginActivityIntent = new Intent(appContext, Class.forName("com.galmeto.meshow.account.UserRegister"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Only a positive room id adds the backClass and roomId extras. 0 or a negative id starts
		// the screen without extras.
		if (roomId > 0) {
			loginActivityIntent.putExtra("backClass", "goldencoastgroup.chatroom");
			loginActivityIntent.putExtra("roomId", roomId);
		}
		// Starts the screen from the context stored by setAppContext, so that must be set before
		// this is called.
		appContext.startActivity(loginActivityIntent);
	}

	public static boolean hasMoreThanSixDigits(String passwd) {
		if (!TextUtils.isEmpty(passwd)) {
			int num = 0;
			// Counts digit characters anywhere in the string and returns true as soon as the
			// seventh is seen. "ab1234567" is true, "123456" with six digits is false, and null or
			// empty input is false.
			for (int i = 0; i < passwd.length(); i++) {
				if (Character.isDigit(passwd.charAt(i))) {
					num++;
					if (num > 6) {
						return true;
					}
				}
			}

		}

		return false;
	}

	/** 毫秒转换为天数，不足一天按一天计 */
	public static long toDays(long value) {
		// -1 and 0 come back unchanged, so neither is turned into a day count.
		if (value == -1) {
			return value;
		} else if (value == 0) {
			return 0l;
		} else {
			// Whole days are floored, and any other result below one day counts as one. 3,600,000
			// ms gives 0, raised to 1; 90,000,000 ms gives 1; 172,800,000 ms gives 2. Any negative
			// value other than -1 also returns 1.
			int day = (int) (value / (24 * 60 * 60 * 1000));
			Logger.info("Util", "day=" + day);
			return day > 0 ? day : 1l;
		}
	}

	public static boolean isNumeric(String str) {
		// Null or empty input is false. Otherwise the whole string must be ASCII digits, so "007"
		// is true while "-1", "1.5" and " 1" are false.
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static boolean checkPasswordFormat(String sPasswd, Context context) {

		// A password made only of digits, only of upper-case letters or only of lower-case letters
		// is rejected with a toast and false. Anything that mixes classes, such as "abC1", passes.
		// The digit pattern also matches zero characters, so an empty string takes the digit
		// branch.
		if (sPasswd.matches("^[0-9]*$")) {
			showToastRes(context, R.string.kk_password_check_number);
		} else if (sPasswd.matches("^[A-Z]+$")) {
			showToastRes(context, R.string.kk_password_check_EN);
		} else if (sPasswd.matches("^[a-z]+$")) {
			showToastRes(context, R.string.kk_password_check_EN);
		} else {
			return true;
		}
		return false;
	}

	public static int getVersionCode(Context context) {
		// Stays -1 when the package info cannot be read, so callers can test for a negative value.
		int verCode = -1;
		try {
			String packName = context.getPackageName();
			Logger.info("Util", "packageName =" + packName);
			verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;
			Logger.verbose("Util", "verCode =" + verCode);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Util", "getVerCode error ");
		}
		return verCode;
	}

	public static boolean isUnicomSim() {
		UserSession us = UserSession.getInstance();
		String id = us.getApkSource();
		int userId;
		// The apk source is parsed as an integer and tested against the half-open range 40000 to
		// 40999. A null or non-numeric source makes parseInt throw, which gives false.
		try {
			userId = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return false;
		}
		return userId >= 40000 && userId < 41000;
	}

	public static boolean isTelecomSim(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String operator = tm.getSimOperator();

		// True only for one of three fixed operator codes. A null operator or any other code gives
		// false.
		if (operator != null
				&& (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")))
			return true;

		return false;
	}

	public static boolean isTelecomSimFourSix(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String operator = tm.getSimOperator();

		// Same check as isTelecomSim, but against a single different code.
		if (operator != null
				&& (operator.equals("46003")))
			return true;

		return false;

	}

	public static boolean isSpecialAccountOne() {
		UserSession us = UserSession.getInstance();
		final String id = us.getApkSource();
		// Plain string comparisons on the apk source held by UserSession. A null source gives
		// false.
		return id != null && (id.equals("214") || id.equals("70041"));
	}

	public static boolean isSpecialAccountTwo() {
		UserSession us = UserSession.getInstance();
		final String id = us.getApkSource();
		// Same rule as isSpecialAccountOne, with five accepted values.
		return id != null
				&& (id.equals("215") || id.equals("268") || id.equals("282") || id.equals("70026") || id
				.equals("70138"));
	}

	public static boolean isSpecialAccountThree() {
		UserSession us = UserSession.getInstance();
		final String id = us.getApkSource();
		// Accepts exactly one value, and null gives false.
		return id != null && id.equals("267");

	}

	public static boolean isDisabledFlag() {
		// Fixed result: every caller gets false.
		return false;
	}

	public static void showToastRes(Context context, int strId) {
		// Each toast is built on the application context, so any Context can be passed. The
		// overloads below differ only in duration or in taking text instead of a string resource
		// id.
		Toast.makeText(context.getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String str) {
		Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, int strId) {
		Toast.makeText(context.getApplicationContext(), strId, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, String strId) {
		Toast.makeText(context.getApplicationContext(), strId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 对文本中要替换的位置用相应的资源替换
	 *
	 * @param s String 原文本
	 * @param str String 要替换的地方
	 * @param resId int 要替换的资源id
	 * @return String 新的字符串
	 */
	public static String replaceFirstWithResource(String s, String str, int resId) {
		// str is treated as a regular expression by String.replaceFirst, and the resource text as
		// its replacement string, so characters such as dollar signs or backslashes in either
		// carry regex meaning. For s = "Hello NAME" and str = "NAME", only the first occurrence is
		// replaced.
		Resources res = appContext.getResources();
		String strTmp = res.getString(resId);
		return s.replaceFirst(str, strTmp);
	}

	public static LoadingDialog showProgressDialog(Context context, CharSequence message, boolean cancelable) {
		// The dialog is shown immediately and remembered together with its context, so
		// dismissProgressDialog can close it later. A second call replaces the remembered pair,
		// after which the first dialog can be closed only through its own reference.
		LoadingDialog progressDialog = new LoadingDialog(context);
		progressDialog.setTitle(null);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		lastProgressDialog = progressDialog;
		lastProgressContext = context;
		return progressDialog;
	}

	/**
	 * The most recent dialog opened by showProgressDialog and the context it was opened with.
	 * dismissProgressDialog clears both together.
	 */
	private static LoadingDialog lastProgressDialog;
	private static Context lastProgressContext;

	/**
	 * Dismisses the last dialog showProgressDialog opened, when it belongs to this activity.
	 */
	public static void dismissProgressDialog(Activity activity) {
		// Acts only when the remembered dialog was opened with this same activity instance, so one
		// screen cannot close a dialog that another opened. Any other call is a no-op.
		if (lastProgressDialog != null && lastProgressContext == activity) {
			if (lastProgressDialog.isShowing()) {
				lastProgressDialog.dismiss();
			}
			// The references are dropped even if the dialog was already dismissed elsewhere, so a
			// later call does nothing.
			lastProgressDialog = null;
			lastProgressContext = null;
		}
	}

	/**
	 * Guard that keeps at most one relogin dialog on screen. It is set when the dialog opens and
	 * cleared by either of its buttons or by onLogoutComplete.
	 */
	static boolean dialogShowing;

	public static Dialog showReloginDialog(Activity context, CharSequence title, CharSequence message,
	                                       boolean finishContext) {
		// While a relogin dialog is up, further calls return null instead of stacking another
		// dialog, so callers must allow for a null result.
		if (dialogShowing) {
			return null;
		} else {
			dialogShowing = true;
			DialogBuilder detailDialogBuilder = new DialogBuilder(context);
			detailDialogBuilder.setTitle(title);
			detailDialogBuilder.setMessage(message);
			detailDialogBuilder.setCancelable(false);
			detailDialogBuilder.setPositiveButton(R.string.kk_relogin, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Clears the guard before asking UserSession to log out.
					dialogShowing = false;
					UserSession.getInstance().logout();

				}
			});
			detailDialogBuilder.setNegativeButton(R.string.kk_cancel, new ExitDialogClickListener(finishContext, context));
			TaggedDialog alertDialog = detailDialogBuilder.create();
			alertDialog.show();
			return alertDialog;
		}
	}

	/**
	 * Resets the guard from outside the dialog, so a later showReloginDialog call can open a new
	 * one.
	 */
	public static void onLogoutComplete() {
		dialogShowing = false;
	}

	/**
	 * Negative-button handler of the relogin dialog. It clears the guard and, when finishContext
	 * is set, closes the activity that this one started with request code 1.
	 */
	private static class ExitDialogClickListener implements DialogInterface.OnClickListener {

		private boolean finishContext;
		private Activity context;

		public ExitDialogClickListener(boolean finishContext, Activity context) {
			this.finishContext = finishContext;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {

			dialogShowing = false;
			if (finishContext) {
				// finishActivity(1) closes an activity this activity previously started for a
				// result with request code 1. It does not finish the calling activity itself.
				context.finishActivity(1);
			}
		}
	}

	/**
	 * Shared body of the single-button dialogs. The one button goes in the negative slot, is
	 * coloured blue, and the dialog is set not cancelable, so the button's listener handles every
	 * close.
	 */
	private static Dialog showOkDialog(Context context, CharSequence title, CharSequence message,
	                                   DialogInterface.OnClickListener okOnClickListener) {
		DialogBuilder detailDialogBuilder = new DialogBuilder(context);
		detailDialogBuilder.setTitle(title).setMessage(message);
		detailDialogBuilder.setNegativeColor(R.color.kk_standard_blue);
		detailDialogBuilder.setNegativeButton(R.string.kk_s_i_know, okOnClickListener);
		detailDialogBuilder.setCancelable(false);
		Dialog alertDialog = detailDialogBuilder.create();
		alertDialog.show();
		return alertDialog;
	}

	/* 单个按钮的对话框 */
	public static Dialog showConfirmDialogRes(Context context, int titleId, int messageId) {
		// Resolves both string ids before building the dialog and attaches a
		// FinishOnDismissListener made from the same context.
		return showOkDialog(context, context.getString(titleId), context.getString(messageId),
				new FinishOnDismissListener(context));
	}

	public static Dialog showMessageDialog(Context context, CharSequence message) {
		// The message is converted with String.valueOf and shown without a title.
		return showOkDialog(context, null, String.valueOf(message), new FinishOnDismissOtherListener(context));
	}

	public static Dialog showMessageDialogRes(Context context, int messageId) {
		return showOkDialog(context, null, context.getString(messageId), new FinishOnDismissAltListener(context));
	}

	public static Dialog showMessageDialogWithListener(Context context, CharSequence message,
	                                                   DialogInterface.OnClickListener listener) {
		return showOkDialog(context, null, String.valueOf(message), listener);
	}

	// 两个按钮的对话框
	public static Dialog showTwoButtonDialog(Context context, CharSequence title, CharSequence msg,
	                                         CharSequence okTitle, DialogInterface.OnClickListener okListener, CharSequence negaTitle,
	                                         DialogInterface.OnClickListener negiListener, boolean isCancel) {
		DialogBuilder detailDialogBuilder = new DialogBuilder(context);
		detailDialogBuilder.setTitle(title);
		detailDialogBuilder.setMessage(msg);
		// A null button title leaves that button out. When only one button remains, it is coloured
		// blue, matching the single-button dialogs.
		if (okTitle != null) {
			detailDialogBuilder.setPositiveButton(String.valueOf(okTitle), okListener);
		}
		if (negaTitle != null) {
			detailDialogBuilder.setNegativeButton(String.valueOf(negaTitle), negiListener);
		}
		if (okTitle == null && negaTitle != null) {
			detailDialogBuilder.setNegativeColor(R.color.kk_standard_blue);
		}
		if (negaTitle == null && okTitle != null) {
			detailDialogBuilder.setPositiveColor(R.color.kk_standard_blue);
		}
		detailDialogBuilder.setCancelable(isCancel);
		Dialog alertDialog = detailDialogBuilder.create();
		alertDialog.show();
		return alertDialog;
	}

	public static DialogBuilder showGpsDialog(Activity context, DialogInterface.OnClickListener cancelListener,
	                                          DialogInterface.OnClickListener okListener) {
		DialogBuilder detailDialogBuilder = new DialogBuilder(context);
		detailDialogBuilder.setMessage(R.string.kk_room_hd_gpsdata_content);
		detailDialogBuilder.setCancelable(false);
		detailDialogBuilder.setNegativeButton(R.string.kk_room_hd_gpsdata_cancel, cancelListener);
		detailDialogBuilder.setPositiveButton(R.string.kk_room_hd_gpsdata_submit, okListener);
		Dialog alertDialog = detailDialogBuilder.create();
		alertDialog.show();
		// The builder is returned rather than the shown dialog, so callers hold the builder, not
		// the Dialog instance.
		return detailDialogBuilder;
	}

	/**
	 * 距当前时间的相对描述，区分之前和之后
	 */
	public static String formatTimeDistance(Context context, long timestamp) {
		long now = System.currentTimeMillis();
		// A timestamp of 0 is treated as no time and gives null before any formatting.
		if (timestamp == 0) {
			return null;
		}
		long diff = now - timestamp;
		boolean isFuture;
		// Past and future differ only in the sign of the difference. The magnitude is formatted
		// the same way, and only the string resources change.
		if (diff < 0) {
			diff = 0 - diff;
			isFuture = true;
		} else {
			isFuture = false;
		}
		// hours is the total number of whole hours, and mins the minutes left within the current
		// hour. 90 minutes gives hours 1 and mins 30; 26 hours gives days 1.
		int hours = (int) (diff / 3600000L);
		int days = hours / 24;
		int mins = (int) (diff % 3600000L / 60000L);
		// A difference under one minute is shown as one minute, so 30 seconds ago reads as one
		// minute ago rather than zero.
		if (mins == 0 && hours == 0) {
			mins = 1;
		}
		StringBuilder sb = new StringBuilder();
		if (!isFuture) {
			// A full day or more wins over hours and minutes, so 26 h 10 min ago shows only the
			// one-day text. Exactly 2 hours shows the hours-only text.
			if (days > 0) {
				sb.append(context.getString(R.string.kk_play_days_ago, "" + days));
			} else if (hours > 0 && mins > 0) {
				sb.append(context.getString(R.string.kk_play_hours_min_ago, "" + hours, "" + mins));
			} else if (hours == 0 && mins > 0) {
				sb.append(context.getString(R.string.kk_play_min_ago, "" + mins));
			} else if (hours > 0 && mins == 0) {
				sb.append(context.getString(R.string.kk_play_hours_ago, "" + hours));
			}
		} else if (days > 0) {
			sb.append(context.getString(R.string.kk_play_days_after, "" + days));
		} else if (hours > 0 && mins > 0) {
			sb.append(context.getString(R.string.kk_play_hours_min_after, "" + hours, "" + mins));
		} else if (hours == 0 && mins > 0) {
			sb.append(context.getString(R.string.kk_play_min_after, "" + mins));
		} else if (hours > 0 && mins == 0) {
			sb.append(context.getString(R.string.kk_play_hours_after, "" + hours));
		}
		return sb.toString();
	}

	public static String formatDateRelative(Context context, long timestamp) {
		if (timestamp == 0) {
			return null;
		}
		// The path depends on the UI language. English uses month-name patterns; any other
		// language builds its patterns from the year, month and day suffix strings.
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.equals("en")) {
			long now = System.currentTimeMillis();
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.US);
			SimpleDateFormat fullSdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.US);
			SimpleDateFormat yearLess = new SimpleDateFormat("MMM dd", Locale.US);
			SimpleDateFormat hourSdf = new SimpleDateFormat("HH:mm", Locale.US);
			// Days are compared as formatted date strings for now, now + 24 h and now + 48 h. A
			// timestamp later today returns only HH:mm, one on the next calendar day returns the
			// tomorrow string, and only this English path has a day-after-tomorrow case.
			String nowdate = fullSdf.format(new Date(now));
			String tomorrowdate = fullSdf.format(new Date(now + 24 * 60 * 60 * 1000));
			String thirdDayDate = fullSdf.format(new Date(now + 48 * 60 * 60 * 1000));
			String roomDate = fullSdf.format(new Date(timestamp));

			if (roomDate.equals(nowdate)) {
				return hourSdf.format(new Date(timestamp));// 今天则直接显示时间
			} else if (roomDate.equals(tomorrowdate)) {
				return context.getResources().getString(R.string.kk_dynamic_tomorrow);// 明天
			} else if (roomDate.equals(thirdDayDate)) {
				return context.getResources().getString(R.string.kk_dyanmic_aftertomorrow);// 后天
			} else {

				// Any other day, past or more than two days ahead, is shown as a date: without the
				// year when it falls in the current calendar year, with the year otherwise.
				String srcDateYear = yearSdf.format(new Date(timestamp));
				String nowDateYear = yearSdf.format(new Date(now));
				if (srcDateYear.equals(nowDateYear)) {
					return yearLess.format(new Date(timestamp));
				}

				return fullSdf.format(new Date(timestamp));
			}

		} else {
			long now = System.currentTimeMillis();
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.kk_year),
					Locale.US);
			SimpleDateFormat fullSdf = new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.kk_year)
					+ "MM" + context.getResources().getString(R.string.kk_month) + "dd"
					+ context.getResources().getString(R.string.kk_day), Locale.US);

			SimpleDateFormat yearLess = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
					+ "dd" + context.getResources().getString(R.string.kk_day), Locale.US);

			SimpleDateFormat hourSdf = new SimpleDateFormat("HH:mm", Locale.US);

			String nowdate = fullSdf.format(new Date(now));
			String tomorrowdate = fullSdf.format(new Date(now + 24 * 60 * 60 * 1000));
			String thirdDayDate = fullSdf.format(new Date(now + 48 * 60 * 60 * 1000));
			String roomDate = fullSdf.format(new Date(timestamp));

			// Mirrors the English path without the day-after-tomorrow case.
			if (roomDate.equals(nowdate)) {
				return hourSdf.format(new Date(timestamp));// 今天则直接显示时间
			} else if (roomDate.equals(tomorrowdate)) {
				return context.getResources().getString(R.string.kk_dynamic_tomorrow);// 明天
			} else {

				String srcDateYear = yearSdf.format(new Date(timestamp));
				String nowDateYear = yearSdf.format(new Date(now));
				if (srcDateYear.equals(nowDateYear)) {
					return yearLess.format(new Date(timestamp));
				}

				// For a different year, only the year string with its suffix is returned.
				return srcDateYear;
			}

		}

	}

	public static String formatCount(int count) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Counts above 1000 are shown in thousands with one decimal and a K, so 1500 gives "1.5K"
		// while 1000 itself stays "1000".
		return count > 1000 ? df.format((float) count / 1000) + "K" : String.valueOf(count);
	}

	public static String formatDateTime(Context context, long time) {
		// The same Calendar is used twice: first set to now to read the current year, then set to
		// the given time to read its fields.
		Calendar c = GregorianCalendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int currYear = c.get(Calendar.YEAR);

		c.setTimeInMillis(time);
		int year = c.get(Calendar.YEAR);
		boolean inCurrYear = currYear == year;
		// Calendar months are zero-based, hence the +1.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);

		if (!inCurrYear) {
			// Minutes under 10 are passed as a zero-padded string and larger values as an Integer,
			// so 9:05 is passed as hour 9 and "05". The year is included only when it differs from
			// the current year.
			return context.getString(R.string.include_year_date, year, month, day, hour, min < 10 ? "0" + min : min);
		} else {
			return context.getString(R.string.no_year_date, month, day, hour, min < 10 ? "0" + min : min);
		}

	}

	public static String formatLongNumber(long num) {
		// Uses the default locale's grouping and decimal symbols, so the same number can render
		// differently depending on the device language.
		return NumberFormat.getNumberInstance().format(num);
	}

	public static String formatDouble(double num) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		return nf.format(num);
	}

	public static long getLongColumn(Cursor cursor, String colName) {
		int colIndex = cursor.getColumnIndex(colName);

		// Returns -1 when the column is absent, which cannot be told apart from a stored -1.
		return (colIndex >= 0) ? cursor.getLong(colIndex) : -1;
	}

	public static int getIntColumn(Cursor cursor, String colName) {
		int colIndex = cursor.getColumnIndex(colName);
		// Same rule as getLongColumn: a missing column gives -1.
		return (colIndex >= 0) ? cursor.getInt(colIndex) : -1;
	}

	public static String getStringColumn(Cursor cursor, String colName) {
		int colIndex = cursor.getColumnIndex(colName);

		// A missing column gives null.
		if (colIndex >= 0) {
			return cursor.getString(colIndex);
		}

		return null;
	}

	/**
	 * Reads the raw size from options, so outWidth and outHeight must already be filled, as by a
	 * bounds-only decode. Returns 1 when the image already fits within the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			if (width > height) {
				// The shorter side sets the first factor. 4000x3000 requested at 800x600 gives
				// round(3000 / 600) = 5, and 12,000,000 / 25 = 480,000 pixels is within the
				// 960,000 cap, so 5 is returned.
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into the memory of the device.
			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// A very wide image is sampled further. 8000x1000 requested at 400x400 starts at
			// round(2.5) = 3. Then 8,000,000 / 9 and 8,000,000 / 16 exceed the 320,000 cap, while
			// 8,000,000 / 25 = 320,000 does not, so the loop stops at 5.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;

			}
		}

		return inSampleSize;
	}

	/**
	 * 不足两位的数字前面补0
	 */
	public static String twoDigits(int n) {

		// Pads a single digit with a leading zero: 7 gives "07" and 12 gives "12".
		return (n < 10) ? "0" + n : "" + n;
	}

	public static String formatTimeAgo(Context context, long timestamp) {
		// A timestamp of 0 means no time and yields null.
		if (timestamp == 0) {
			return null;
		}

		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// The English and non-English branches share the same bucket logic and differ only in
		// their date patterns and locales.
		if (language.equals("en")) {
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			SimpleDateFormat fullSdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.US);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MMM dd", Locale.US);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.US);

			// The year strings of now and of the timestamp decide whether relative wording is used
			// at all. A timestamp from another calendar year always falls back to the full date.
			String roomNowDate = yearSdf.format(nowTime);
			String roomTime = yearSdf.format(time);

			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			// Bounds for the minute buckets. Each odd index is a lower bound and the next entry is
			// both the upper bound and the value shown, with 60 as the exclusive top.
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			// danwei holds 24, 60 and 1000, so the divisors are 86,400,000 ms per day, 3,600,000
			// ms per hour and 60,000 ms per minute, each taken from the remainder of the larger
			// unit. 3 h 14 min 5 s gives day 0, hou 3, minu 14 and second 5.
			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				// From one day back, the text is a date. It is the yesterday string when the
				// timestamp's month and day equal those of now minus 24 h, and the month-day date
				// otherwise.
				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					// Any whole hour shows only the hour count, so 3 h 14 min reads as 3 followed
					// by the hour suffix.
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					// Within the first minute, up to one second shows the now string and more
					// shows the seconds count. A future timestamp makes every part zero or
					// negative, so it also lands here as now.
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					// From 1 to 10 minutes the exact count is shown. Above that, the value is
					// raised to the next multiple of ten, so 14 minutes reads as 20 and 55 minutes
					// as 60.
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					sb.append(timestampInterval[12] + context.getString(R.string.kk_dynamic_minute));
				}

			} else {
				// A different year gives the full date with month name, day and year.
				sb.append(fullSdf.format(time));
			}

			return sb.toString();
		} else {
			// Same steps as the English branch, with patterns built from the localized year, month
			// and day suffixes under Locale.CHINA.
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			SimpleDateFormat fullSdf = new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.kk_year)
					+ "MM" + context.getResources().getString(R.string.kk_month) + "dd"
					+ context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
					+ "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.CHINA);

			String roomNowDate = yearSdf.format(nowTime);// 当前日期
			String roomTime = yearSdf.format(time);// 给定时间日期
			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					sb.append(timestampInterval[12] + context.getString(R.string.kk_dynamic_minute));
				}

			} else {
				sb.append(fullSdf.format(time));
			}
			return sb.toString();
		}
	}

	/**
	 * 得到格式化后日期表示,带时间,非今年时显示完整年月日
	 */
	public static String formatDateRelativeHourWithYear(Context context, long timestamp) {
		// Follows formatTimeAgo step for step except in the last minute bucket, where 51 to 59
		// minutes read as one hour instead of 60 minutes.
		if (timestamp == 0) {
			return null;
		}

		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.equals("en")) {
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			SimpleDateFormat fullSdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.US);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MMM dd", Locale.US);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.US);

			String roomNowDate = yearSdf.format(nowTime);
			String roomTime = yearSdf.format(time);

			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					// timestampInterval[1] is 1, so this writes 1 followed by the hour suffix.
					sb.append(timestampInterval[1] + context.getString(R.string.kk_dynamic_hour));
				}

			} else {
				sb.append(fullSdf.format(time));
			}

			return sb.toString();
		} else {
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			// In the non-English branch, the full date used for other years keeps the year, unlike
			// formatDateRelativeHour.
			SimpleDateFormat fullSdf = new SimpleDateFormat("yyyy" + context.getResources().getString(R.string.kk_year)
					+ "MM" + context.getResources().getString(R.string.kk_month) + "dd"
					+ context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
					+ "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.CHINA);

			String roomNowDate = yearSdf.format(nowTime);// 当前日期
			String roomTime = yearSdf.format(time);// 给定时间日期
			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					sb.append(timestampInterval[1] + context.getString(R.string.kk_dynamic_hour));
				}

			} else {
				sb.append(fullSdf.format(time));
			}

			return sb.toString();
		}
	}

	/**
	 * 得到格式化后日期表示,带时间
	 */
	public static String formatDateRelativeHour(Context context, long timestamp) {
		// The English branch is identical to formatDateRelativeHourWithYear; only the non-English
		// full date differs.
		if (timestamp == 0) {
			return null;
		}

		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.equals("en")) {
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			SimpleDateFormat fullSdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.US);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MMM dd", Locale.US);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.US);

			String roomNowDate = yearSdf.format(nowTime);
			String roomTime = yearSdf.format(time);

			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					sb.append(timestampInterval[1] + context.getString(R.string.kk_dynamic_hour));
				}

			} else {
				sb.append(fullSdf.format(time));
			}

			return sb.toString();
		} else {
			long nowTime = System.currentTimeMillis();
			Date oldTime = new Date(nowTime - 24 * 60 * 60 * 1000);// 一天前时间
			Date time = new Date(timestamp);// 要处理的时间
			// For a timestamp from another year, the non-English text shows month and day only,
			// because fullSdf and dateSdf use the same pattern here.
			SimpleDateFormat fullSdf = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
					+ "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat dateSdf = new SimpleDateFormat("MM" + context.getResources().getString(R.string.kk_month)
					+ "dd" + context.getResources().getString(R.string.kk_day), Locale.CHINA);
			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.CHINA);

			String roomNowDate = yearSdf.format(nowTime);// 当前日期
			String roomTime = yearSdf.format(time);// 给定时间日期
			String oldDate = dateSdf.format(oldTime);// 昨天日期
			String roomDate = dateSdf.format(time);// 该时间戳对应的日期

			int MINU = 60;
			int[] danwei = { 24, 60, 1000 };
			int[] timestampInterval = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50, 51, MINU };

			// 秒
			long second = 0;
			// 分钟
			long minu = 0;
			// 小时
			long hou = 0;
			// 天
			long day = 0;
			// 时间戳之差
			long time_diff = 0;

			time_diff = nowTime - timestamp;

			day = (int) (time_diff / (danwei[0] * danwei[1] * danwei[1] * danwei[2]));
			hou = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) / (danwei[1] * danwei[1]
					* danwei[2]));
			minu = (int) ((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2]))
					/ (danwei[1] * danwei[2]);
			second = (int) (((time_diff % (danwei[0] * danwei[1] * danwei[1] * danwei[2])) % (danwei[1] * danwei[1]
					* danwei[2])) % (danwei[1] * danwei[2])) / danwei[2];

			StringBuilder sb = new StringBuilder();

			if (roomNowDate.equals(roomTime)) {

				if (day > timestampInterval[0]) {
					if (oldDate.equals(roomDate)) {
						sb.append(context.getString(R.string.kk_dynamic_yesterday));
					} else {
						sb.append(roomDate);
					}
				} else if (hou > timestampInterval[0]) {
					sb.append(hou + context.getString(R.string.kk_dynamic_hour));
				} else if (minu <= timestampInterval[0]) {
					if (second <= timestampInterval[1]) {
						sb.append(context.getString(R.string.kk_dynamic_now));
					} else {
						sb.append(second + context.getString(R.string.kk_dynamic_second));
					}
				} else if (minu >= timestampInterval[1] && minu <= timestampInterval[2]) {
					sb.append(minu + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[3] && minu <= timestampInterval[4]) {
					sb.append(timestampInterval[4] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[5] && minu <= timestampInterval[6]) {
					sb.append(timestampInterval[6] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[7] && minu <= timestampInterval[8]) {
					sb.append(timestampInterval[8] + context.getString(R.string.kk_dynamic_minute));
				} else if (minu >= timestampInterval[9] && minu <= timestampInterval[10]) {
					sb.append(timestampInterval[10] + context.getString(R.string.kk_dynamic_minute));
				} else if ((minu >= timestampInterval[11] && minu < timestampInterval[12])) {
					sb.append(timestampInterval[1] + context.getString(R.string.kk_dynamic_hour));
				}

			} else {
				sb.append(fullSdf.format(time));
			}

			return sb.toString();
		}
	}

	public static void chmodPath(String permission, String path) {
		try {
			// Runtime.exec splits the command string on whitespace, so a path containing spaces
			// reaches chmod as several arguments. The process is started but not waited for, and
			// its exit status is not read.
			String command = "chmod " + permission + " " + path;
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将assets/kktv下的文件复制到指定目录，目标文件已存在且非空时不复制
	 */
	public static void copyAssetFile(String dirPath, String fileName, Context context) {
		// Nothing happens for a null context or an empty file name.
		if (context != null && !TextUtils.isEmpty(fileName)) {
			try {
				File dir = new File(dirPath);
				if (!dir.isDirectory()) {
					dir.mkdirs();
				}
				// dirPath and fileName are joined directly, so dirPath must end with a separator.
				// The source is read from the kktv folder of the assets.
				File target = new File(dirPath + fileName);
				// An existing non-empty target is left as is, so a file that already has content
				// is never overwritten. The append flag matters only when an empty file is already
				// there.
				if (!target.exists() || target.length() <= 0) {
					InputStream is = context.getAssets().open("kktv/" + fileName);
					FileOutputStream fos = new FileOutputStream(dirPath + fileName, true);
					// The whole asset is read with one read call into a buffer sized by
					// available(). An asset that reports 0 leaves an empty file.
					int available = is.available();
					if (available > 0) {
						byte[] buffer = new byte[available];
						is.read(buffer);
						fos.write(buffer);
						fos.flush();
					}
					is.close();
					fos.close();
				}
			} catch (Exception e) {
				Logger.error("Util", e.toString());
				e.printStackTrace();
			}
		}
	}

	public static String readStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			// Lines are joined without separators, so "a", newline, "b" comes back as "ab". The
			// passed stream is closed even on error.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/** 进行一次哈希加密，并返回新的字符串 */
	public static String md5(String string) {
		MessageDigest messageDigest = null;
		try {
			// Hashes the UTF-8 bytes of the input and renders the 16-byte digest as 32 lower-case
			// hex digits.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			try {
				messageDigest.update(string.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// toHexString drops leading zeros, so a single-digit byte gets a "0" prefix: byte 0x0a
			// becomes "0a" rather than "a".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	/**
	 * *********开关键盘************************
	 */
	public static boolean hideKeyboard(Context context, EditText inputView) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns false without doing anything when the input method manager is inactive or no
		// view is given. Otherwise it returns the result of hideSoftInputFromWindow.
		if (imm.isActive() && null != inputView)
			return imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return false;
	}

	public static void scheduleDelayedTask(Context context) {
		// Each call creates its own Timer, which runs a ToggleInputTask built with the context 500
		// ms later on that timer's background thread.
		Timer timer = new Timer();
		timer.schedule(new ToggleInputTask(context), 500);
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flips the soft keyboard: it is shown if hidden and hidden if shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 保存BitMap
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
		boolean result = false;
		Logger.info("Util", "saveBitmaptoFile filePath=" + filePath);
		// A null or recycled bitmap, or a null path, writes nothing and returns false. Parent
		// folders are created before the file is opened.
		if (null != bitmap && !bitmap.isRecycled() && null != filePath) {
			File f = new File(filePath);
			Logger.info("Util", "f=" + f);
			Logger.info("Util", "f.getParentFile()=" + f.getParentFile());
			f.getParentFile().mkdirs();
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Logger.info("Util", "f=" + f);
				return result;
			}
			// Quality 60 applies to lossy formats such as JPEG. result becomes true once compress
			// has run, and only a failing flush or close turns it back to false.
			bitmap.compress(format, 60, fOut);
			result = true;
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/** 获取SIM卡序列号 */
	public static String getSimSerial() {
		// Reads through appContext, so setAppContext must have run first.
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}

	/** 判断是否是一个电话号 */
	public static boolean isPhoneNumber(String number) {
		// Accepts exactly eleven digits starting with 1: "10000000000" matches, while a leading
		// plus sign or any separator does not.
		Pattern p = Pattern.compile("^1\\d{10}$");
		return p.matcher(number).matches();
	}

	public static List splitIds(String ids) {
		if (ids == null)
			return null;
		List idList = new ArrayList();
		// Parses comma-separated ids into Long values, so "1,2,3" gives [1, 2, 3]. Every part must
		// parse as a long, so spaces around ids or an empty input make parseLong throw.
		String[] iids = ids.split(",");
		for (int i = 0; i < iids.length; i++) {
			idList.add(Long.parseLong(iids[i]));
		}
		return idList;
	}

	public static String joinIds(List ids) {
		if (ids == null)
			return null;
		StringBuilder idBuilder = new StringBuilder();
		// b records that the first element has been written, so commas go only between elements.
		// [1, 2] gives "1,2" and an empty list gives an empty string.
		boolean b = false;
		for (Iterator it = ids.iterator(); it.hasNext();) {
			if (b) {
				idBuilder.append(",");
			} else {
				b = true;
			}
			idBuilder.append(it.next());
		}
		return idBuilder.toString();
	}

	@SuppressLint("NewApi")
	public static String getImagePath(Context context, Uri uri) {
		String path = null;
		// The document id is split on ':' and its second part is used as the MediaStore _ID, so an
		// id of image:42 looks up row 42. An id without a colon throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Images.Media._ID + "=?", new String[] { id }, null);
			int column_index = cursor.getColumnIndex(proj[0]);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
			cursor.close();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Other URIs are queried directly, which requires context to be an Activity. A null
			// cursor falls back to the URI's own path, and a missing data column leaves the result
			// null.
			Cursor cursor = ((Activity) context).getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index < 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					path = cursor.getString(column_index);
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		return path;
	}

	@SuppressLint("NewApi")
	public static String getVideoPath(Context context, Uri uri) {
		String path = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			// Same steps as getImagePath, but against the video table.
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			String[] proj = { MediaStore.Video.Media.DATA };
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Video.Media._ID + "=?", new String[] { id }, null);
			int column_index = cursor.getColumnIndex(proj[0]);
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
			cursor.close();
		} else {
			String[] proj = { MediaStore.Video.Media.DATA };
			Cursor cursor = ((Activity) context).getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				if (column_index < 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					path = cursor.getString(column_index);
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		return path;
	}

	@SuppressLint("NewApi")
	public static int getVideoDuration(Context context, Uri uri) {
		// Returns 0 when nothing is found. Otherwise it returns the DURATION column value, which
		// the media store keeps in milliseconds.
		int duration = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			String selection = MediaStore.Video.Media._ID + "=?";
			String[] selectionArgs = new String[] { split[1] };
			String[] proj = { MediaStore.Video.Media.DURATION };

			/* 从Cursor中获取视频时长 */
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
					selection, selectionArgs, null);

			int column_index = cursor.getColumnIndex(proj[0]);
			if (cursor.moveToFirst()) {
				duration = cursor.getInt(column_index);
			}
			cursor.close();
		} else {
			String[] proj = { MediaStore.Video.Media.DURATION };
			Activity activity = (Activity) context;
			/* 从Cursor中获取视频时长 */
			Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				if (column_index < 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					duration = cursor.getInt(column_index);
					cursor.close();
				}
			}
		}
		return duration;
	}

	/**
	 * 获取生成Video的缩略图地址
	 *
	 * @param context
	 * @param videopath 视频文件路径
	 * @return 缩略图的路径
	 */
	public static String getVideoThumbnailPath(Context context, String videopath) {

		long videoId;
		String videoThumbnailPath = null;
		// MediaStore.Video.Media.EXTERNAL_CONTENT_URI表示外部存储卡
		String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		String selection = MediaStore.Video.Media.DATA + "=?"; // 路径一样，id应该一样
		String[] selectionArgs = new String[] { videopath };
		// First step: find the video's _ID by matching its file path in the DATA column. No match
		// leaves videoId at -1, which matches no thumbnail.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, null);
		if (cursor != null && cursor.moveToFirst()) {
			videoId = cursor.getInt(0); // 视频id
		} else {
			videoId = -1;
		}
		if (cursor != null) {
			cursor.close();
		}

		String[] thumbprojection = new String[] { MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.KIND };
		Cursor thumbcursor = context.getContentResolver()
				.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbprojection,
						MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[] { String.valueOf(videoId) }, null);
		// Second step: every thumbnail row for that id is visited and the last row's path is kept;
		// the kind is only logged. With no rows the result is null.
		if (thumbcursor != null)
			while (thumbcursor.moveToNext()) {
				videoThumbnailPath = thumbcursor.getString(1);
				int kind = thumbcursor.getInt(2);
				Logger.debug("Util", "videoThumbnailPath = " + videoThumbnailPath);
				Logger.debug("Util", "videoThumbnailPath kind= " + kind);
			}
		if (thumbcursor != null) {
			thumbcursor.close();
		}

		return videoThumbnailPath;
	}

	/**
	 * 为视频生成缩略图并保存为jpg，返回缩略图路径
	 */
	public static String createVideoThumbnail(String videoPath) {
		String thumbPath = null;
		if (videoPath != null) {
			File videoFile = new File(videoPath);
			if (videoFile.exists()) {
				// The thumbnail goes to the thumbnail folder, named after the video file plus
				// ".jpg", so clip.mp4 gives clip.mp4.jpg. Any old file is deleted first, so a
				// failed run leaves no stale image.
				File thumbFile = new File(AppPaths.thumbnailDir + videoFile.getName() + ".jpg");
				if (thumbFile.exists()) {
					thumbFile.delete();
				}
				try {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
							MediaStore.Video.Thumbnails.MINI_KIND);
					// No frame could be extracted, so null is returned without writing a file.
					if (bitmap == null) {
						return null;
					}
					FileOutputStream fos = new FileOutputStream(thumbFile);
					// Written as JPEG at quality 70. An IO error or OutOfMemoryError leaves
					// thumbPath null.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.flush();
					fos.close();
					thumbPath = thumbFile.getAbsolutePath();
					Logger.info("Util", "===\u5df2\u7ecf\u4fdd\u5b58, thumbPath = " + thumbPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
		return thumbPath;
	}

	public static String getCachedPicturePath(Context context, String url) {
		// A null url returns null without opening the cache. Otherwise the cache in the "picture"
		// folder is opened with a fixed numeric argument and asked for that url's file path.
		return url == null ? null
				: FileCache.open(FileCache.getCacheDir(context, "picture"), 10485760L).getFilePath(url);
	}

	public static void showShareDialog(Context context, RoomPopper roomPopper, final String title, final String content,
	                                   final String picUrl, final String targetUrl) {
		SharePopLayout view = new SharePopLayout(context, title, content, picUrl, targetUrl);
		// The click listener wraps the same popper. The view is opened in the popper before the
		// popper is shown anchored at the bottom.
		view.setClickListener(new PopLayoutClickListener(roomPopper));
		roomPopper.open(view);
		roomPopper.showAt(Gravity.BOTTOM);
	}

	static void notifyShareResult(int type) {
		// Broadcasts a share result in which only the type varies; the other event fields are
		// fixed at -1, 0 and null.
		MessageDispatcher.getInstance().dispatch(new MessageEvent(type, -1, 0, null, null, null));
	}

	/**
	 * Set from outside this class. shareWeiboPicText needs it to be non-null and otherwise reports
	 * a failure with type 10087.
	 */
	public static QQAuth qqAuth;

	public static void shareToWeibo(Context context, RequestListener requestListener, String contentPic, String content) {
		String accessToken = UserSession.getInstance().getWeiboToken();
		// Does nothing without a context or a stored Weibo token. Empty content is replaced by the
		// configured share text, then the upload is posted asynchronously and its outcome is
		// delivered to requestListener.
		if (null != context && !TextUtils.isEmpty(accessToken)) {
			WeiboParameters mWeiboParams = new WeiboParameters();
			mWeiboParams.add("source", "YOUR_WEIBO_APP_KEY");
			mWeiboParams.add("pic", contentPic);

			mWeiboParams.add("access_token", accessToken);

			content = TextUtils.isEmpty(content) ? UserSession.getInstance().getAppConfig().getShareAppWeibo() : content;

			mWeiboParams.add("status", content);

			AsyncWeiboRunner.request("https://api.weibo.com/2/statuses/upload.json", mWeiboParams, "POST",
					requestListener);
		}
	}

	public static void shareWeiboPicText(final Context context, String text, String contentPic) {
		// A missing picture is replaced by the default share picture path, and missing text by the
		// configured room hint followed by the download text.
		if (TextUtils.isEmpty(contentPic)) {
			contentPic = AppPaths.sharePicPath;
		}
		if (TextUtils.isEmpty(text)) {
			text = UserSession.getInstance().getAppConfig().getRoomShareHint()
					+ UserSession.getInstance().getAppConfig().getShareAppDownload();
		}
		if (qqAuth == null) {
			Logger.error("onerror", "on error auth failed");
			notifyShareResult(10087);
		} else {
			Weibo wb = new Weibo(context, qqAuth.getQQToken());
			wb.sendPicText(text, contentPic, new ShareWeiboListener());
		}

	}

	/**
	 * 下载文件到指定路径，返回0表示成功，失败时删除已下载的文件
	 */
	public static synchronized int downloadFile(String url, String targetFile) {

		// Returns 0 on success, and also when the target already exists, in which case nothing is
		// downloaded. Failures give 93 for a malformed URL, 3 when a file cannot be found or
		// opened, 91 on a socket timeout, and -1 for any other failure or when storage is
		// unmounted mid-download. The method is synchronized on the class, so only one download
		// runs at a time.
		int result = 0;
		File f = new File(targetFile);
		if (!f.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 开始下载
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				// Sets a 20 s connect timeout and a 60 s read timeout. Either timeout surfaces as
				// SocketTimeoutException and maps to 91.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(60000);
				conn.connect();
				is = conn.getInputStream();

				// Parent folders and the file are created only after the connection has delivered
				// a stream, so a failed connect creates nothing.
				f.getParentFile().mkdirs();
				fos = new FileOutputStream(f);

				// 得到文件大小
				int downLoadFileSize = 0;
				long filesize = conn.getContentLength();
				Logger.verbose("Util", "filesize-->" + filesize);
				byte[] buffer = new byte[1024 * 4];
				int i = -1;

				// The loop stops reading when external storage is no longer mounted, and the
				// download is reported as failed.
				while ((i = is.read(buffer)) > 0) {
					if (!isSdCardMounted()) {
						Logger.error("Util", ">>no_sdcard");
						result = -1;
						break;
					}
					downLoadFileSize += i;
					fos.write(buffer, 0, i);
					// The progress value is used only for logging: 2048 of 8192 bytes gives 25,
					// and a content length of 0 gives 0.
					int progress = (filesize == 0) ? 0 : (int) (downLoadFileSize * 100 / filesize);
					Logger.info("Util", "downloading..." + progress + "%");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				result = 93;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = 3;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				result = 91;
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 下载完成
			Logger.verbose("Util", "===>download complete");
			// Any non-zero result deletes the partial file, so a later call with the same target
			// downloads again instead of returning 0 for a broken file.
			if (result != 0 && f.exists()) {
				Logger.verbose("Util", ">>>>delete file when download failed-" + f.delete());
			}
		}
		return result;
	}

	public static void shareToQzone(Context context, String title, String content, String url, String picUrl, int type) {
		// Creates a Tencent instance on each call. The share call below needs context to be an
		// Activity.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// 前台单独分享并且缺省title,需要重新赋值
		title = (type == 8 && !TextUtils.isEmpty(title)) ? title : UserSession.getInstance().getAppConfig().getShareQqTitle();
		// Only type 8 with a non-empty title keeps the caller's title. Every other case, including
		// type 8 with an empty title, uses the configured QQ share title.
		params.putString("title", title);
		content = TextUtils.isEmpty(content) ? (UserSession.getInstance().getAppConfig().getRoomShareHint()
				+ UserSession.getInstance().getAppConfig().getShareAppDownload()) : content;
		params.putString("summary", content);
		params.putString("targetUrl", url);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Without a picture URL a fixed default image is used, so the list always has exactly one
		// entry.
		if (!TextUtils.isEmpty(picUrl))
			imageUrls.add(picUrl);
		else
			imageUrls.add("http://cdn.example/activity/image/1769/20140423151848_837.png");
		params.putStringArrayList("imageUrl", imageUrls);
		tencent.shareToQzone((Activity) context, params, new ShareQqListener());
	}

	public static String getDeviceId2() {
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static String formatThousands(long value) {
		// Groups digits in threes using the default locale's separator: 1234567 gives "1,234,567"
		// in an English locale, and 0 gives "0".
		DecimalFormat decimalFormat = new DecimalFormat("#,###");
		return decimalFormat.format(value);
	}

	public static void applyGrayFilter(Drawable drawable) {
		ColorMatrix matrix = new ColorMatrix();
		// The three colour rows share the same weights, so red, green and blue all become one
		// common weighted sum and the drawable turns grey. The alpha row passes alpha through.
		matrix.set(new float[] {
				0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0, 0, 0, 1, 0, });
		// mutate() comes first so the filter applies to this drawable only, not to others loaded
		// from the same resource.
		drawable.mutate();
		drawable.clearColorFilter();
		drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	public static String formatSeconds(Context context, int duration) {
		// Chooses the largest unit that divides the duration exactly, where 31,536,000 s is 365
		// days. 7200 gives 2 plus the hour suffix and 172800 gives 2 days. 90 gives 90 seconds
		// because it is not a whole number of minutes.
		if (duration >= 31536000 && duration % 31536000 == 0) {
			return duration / 31536000 + context.getString(R.string.kk_year);
		} else if (duration >= 86400 && duration % 86400 == 0) {
			return duration / 86400 + context.getString(R.string.kk_time_day);
		} else if (duration >= 3600 && duration % 3600 == 0) {
			return duration / 3600 + context.getString(R.string.kk_room_chat_online_time_h);
		} else if (duration >= 60 && duration % 60 == 0) {
			return duration / 60 + context.getString(R.string.kk_room_chat_online_time_m);
		} else {
			return duration + context.getString(R.string.kk_time_second);
		}
	}

	/**
	 * 秒数格式化为 分' 秒" 的形式
	 */
	public static String formatDuration(long seconds) {
		// Below a minute, only seconds with a double quote are shown. Whole minutes show only
		// minutes with a single quote, and anything else shows both: 45 gives 45", 120 gives 2'
		// and 125 gives 2'5". The division is already integer, so floor changes nothing.
		return seconds < 60 ? seconds + "\""
				: seconds % 60 == 0 ? (int) Math.floor(seconds / 60) + "'"
				: (int) Math.floor(seconds / 60) + "'" + seconds % 60 + "\"";
	}

	public static String formatMinutesSeconds(long seconds) {
		if (seconds > 0) {
			// From 6000 seconds (100 minutes) on, three-digit minutes are used: 125 gives "02:05"
			// and 6005 gives "100:05". Minutes never wrap into hours, and seconds % 3600 % 60
			// equals seconds % 60. Zero or negative input gives "0".
			String template = seconds >= 60 * 100 ? "%03d:%02d" : "%02d:%02d";
			return String.format(template, seconds / 60, seconds % 3600 % 60);
		} else {
			return "0";
		}
	}

	/**
	 * Sixteen-entry character table, indexed by a value modulo 16 when getDeviceUuid builds its
	 * check characters.
	 */
	private static byte[] hexChars = "01239a48bcd567ef".getBytes();

	public static String getDeviceUuid() {
		// Without an application context there is nothing to read, so null is returned.
		if (appContext == null) {
			return null;
		}
		String androidId = null;
		androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null Android ID, or one equal to a fixed value, is replaced by a UUID stored in
		// UserSession. The UUID is generated and saved on first use, so later calls return the
		// same id.
		if (androidId == null || androidId.equals("9774d56d682e549c")) {
			androidId = UserSession.getInstance().getDeviceUuid();
			if (TextUtils.isEmpty(androidId)) {
				androidId = UUID.randomUUID().toString();
				UserSession.getInstance().setDeviceUuid(androidId);
			}
		}

		String uuid = null;
		if (androidId != null && androidId.length() > 0) {
			// 按偶数位字符累加，追加两位校验字符
			int total = 0;
			int length = androidId.length();
			// Two check characters are appended. For "abcd", the characters at even indexes are a
			// (97) and c (99), so the total is 196, and 196 % 16 = 4 picks table entry 4. The
			// second sums the total, the first character (97) and, for ids of eight characters or
			// fewer, the last original character d (100): 393 % 16 = 9 picks entry 9. Longer ids
			// use the character at index 8 instead.
			for (int i = 0; i < length; i = i + 2) {
				total += androidId.charAt(i);
			}
			int lastChar = total % 16;
			androidId += (char) hexChars[lastChar];
			int secondtotal = total + androidId.charAt(0);
			int secondLast = secondtotal + (length <= 8 ? androidId.charAt(length - 1) : androidId.charAt(8));
			secondLast = secondLast % 16;
			androidId += (char) hexChars[secondLast];
			uuid = androidId;

		}
		return uuid;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String number = tm.getLine1Number();

		// A leading +86 is removed. Any other number, and null or empty values, are returned as
		// they are.
		if (!TextUtils.isEmpty(number) && number.startsWith("+86")) {
			number = number.substring(3);
		}
		return number;
	}

	public static String encodeCredentials(String user, String password) {
		// Returns null when either part is empty. Otherwise both parts are URL-encoded as UTF-8,
		// joined as u=...&p=... and passed to PlayerEngine for encoding.
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
			try {
				user = URLEncoder.encode(user, "UTF-8");
				password = URLEncoder.encode(password, "UTF-8");

				String loginCre = "u=" + user + "&p=" + password;
				return PlayerEngine.EncodeUserNameAndPassword(loginCre);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static JSONObject decodeLoginCredentials(String encodeStr) throws JSONException {
		JSONObject json = null;
		// 解码后的内容为 用户id:密码
		int uChar = 117;
		int pChar = 112;
		int l3 = 3;
		char resultChar;
		StringBuffer apkSource = new StringBuffer();
		// The Base64 input decodes to a digit string that is read in groups of three. Subtracting
		// 117 from an even-position group or 112 from an odd-position group gives one character
		// each. "166170214" gives 49, 58 and 97, which is "1:a", so userId 1 and password "a".
		String apkajse = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
		int count = 0;
		// 每三位数字还原一个字符，奇偶位减去的偏移不同
		while (apkajse.length() > 0) {
			// The digit string's length must be a multiple of three: each pass takes three
			// characters, and a shorter tail makes substring throw.
			int intValue = Integer.parseInt(apkajse.substring(0, l3));
			if (count % 2 == 0) {
				intValue -= uChar;
				resultChar = (char) intValue;
				apkSource.append(resultChar);
			} else {
				intValue -= pChar;
				resultChar = (char) intValue;
				apkSource.append(resultChar);
			}
			apkajse = apkajse.substring(l3, apkajse.length());
			count++;
		}

		String loginSre = apkSource.toString();
		// The decoded text must contain a colon with a numeric user id before it, or the array
		// access or Integer.valueOf throws.
		String[] arr = loginSre.split(":");
		json = new JSONObject();
		json.put("userId", Integer.valueOf(arr[0]));
		json.put("password", arr[1]);

		return json;
	}

	public static String getApkSource(Context context) {
		String apkSource;
		// The asset is read only when UserSession holds no apk source, and the result is then
		// cached there. On failure readApkSource returns an "Exception:" text, and that text is
		// cached too.
		if (TextUtils.isEmpty(UserSession.getInstance().getApkSource())) {
			apkSource = readApkSource(context);
			UserSession.getInstance().setApkSource(apkSource);
		} else {
			apkSource = UserSession.getInstance().getApkSource();
		}
		return apkSource;
	}

	public static String readApkSource(Context context) {
		Logger.verbose("Util", "parseApkSource");
		String apkSource;
		try {
			InputStream isApkSource = context.getResources().getAssets().open("kktv/apksource.dat");
			// Reads the whole asset with one read sized by available() and decodes it with the
			// platform default charset.
			byte[] apkSourceByte = new byte[isApkSource.available()];
			isApkSource.read(apkSourceByte);
			isApkSource.close();
			apkSource = new String(apkSourceByte);
			Logger.info("Util", "apkSource ->" + apkSource);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("Util", "eee-" + e.getMessage());
			apkSource = "Exception:" + e.getMessage();
		}

		return apkSource;
	}

	public static String getCityName(Context context, int cityId) {
		String name = null;
		// Ids of 0 or less return null without reading the asset.
		if (cityId > 0) {
			Logger.debug("Util", "=================1");
			StringBuilder sb = new StringBuilder();
			try {
				InputStream is = context.getResources().getAssets().open("kktv/city.dat");
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				// The city list asset is GBK-encoded JSON, and it is read and parsed again on
				// every call.
				sb.append(new String(buffer, "gbk"));
			} catch (Exception e) {
				e.printStackTrace();
				return name;
			}
			try {
				JSONArray array = new JSONArray(sb.toString());
				int length = array.length();
				// Searches linearly for the first entry with this id. No match, a read error or a
				// JSON error gives null.
				for (int i = 0; i < length; i++) {
					JSONObject obj = (JSONObject) array.get(i);
					if (obj.getInt("id") == cityId) {
						name = obj.getString("name");
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return name;
			}
			Logger.debug("Util", "=================2");
		}
		return name;
	}

	/**
	 * 根据城市id得到"省 市"形式的名称
	 */
	public static String getProvinceCityName(Context context, int cityId) {
		Logger.info("Util", "getCityNameById");
		long start = System.currentTimeMillis();
		// Ids of 0 or less give null.
		if (cityId <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			InputStream is = context.getResources().getAssets().open("kktv/city.dat");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			sb.append(new String(buffer, "gbk"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		HashMap<Integer, CityItem> provinces = new HashMap<Integer, CityItem>();
		HashMap<Integer, CityItem> cities = new HashMap<Integer, CityItem>();
		try {
			JSONArray array = new JSONArray(sb.toString());
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = (JSONObject) array.get(i);
				int id = obj.getInt("id");
				int parentId = obj.getInt("parent_id");
				String name = obj.getString("name");
				CityItem item = new CityItem(id, parentId, name);
				// Entries with parent_id 0 are provinces and all others are cities. A later entry
				// with the same id replaces an earlier one in its map.
				if (parentId != 0) {
					cities.put(id, item);
				} else {
					provinces.put(id, item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// Only a city id resolves. A province id is absent from the cities map and gives null, as
		// does a city whose parent is not a province entry. A match returns the province name, a
		// space and the city name.
		CityItem city = cities.get(cityId);
		if (city == null) {
			return null;
		}
		CityItem province = provinces.get(city.getParentId());
		if (province == null) {
			return null;
		}
		Logger.verbose("Util", "parse and getName==>" + (System.currentTimeMillis() - start));
		return province.getName() + " " + city.getName();
	}

	/**
	 * create read ip address
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
			// addresses are skipped, and null is returned when none is found or listing the
			// interfaces fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ip)) {
							return ip;
						}
					}
				}
			}
		} catch (SocketException ex) {
			Logger.error("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	public static void openRecharge(Activity activity) {
		try {
			// The payment screen is loaded by class name. If the class cannot be found, nothing is
			// started.
			activity.startActivity(new Intent(activity, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods")));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static JSONObject parseJson(String text) {
		try {
			// Invalid JSON is logged and turned into null, so callers must check the result for
			// null rather than catch an exception.
			return new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getCurrentHour() {
		// Hour of the day, 0 to 23, in the device's default time zone.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static String getRegisterChannel() {
		return UserSession.getInstance().getChannel();
	}

	public static boolean isAnimationSupported() {
		// True on API level 11 or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void startLoginActivity(Context context) {
		Intent intent;
		try {
			// The login screen is loaded by class name. A missing class only prints the stack
			// trace.
			intent = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
