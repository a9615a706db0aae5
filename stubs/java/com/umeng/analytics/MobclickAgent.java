// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: page and session events go to the log in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    /**
     * Only logs the app key here, whereas Umeng's SDK fetches the app's online parameters from its
     * server at this call.
     */
    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig " + AnalyticsConfig.getAppkey());
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) {
            log("onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            log("onPause " + context.getClass().getSimpleName());
        }
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    private static void log(String event) {
        if (debugMode) {
            Log.d(TAG, event + " channel=" + AnalyticsConfig.getChannel());
        }
    }
}
