/*
 * Wrappers over android.util.Log that write only when FeatureFlags.loggingEnabled is set and the
 * message is not null, so a null message is dropped rather than passed to Log. Each method
 * forwards to the Log call of the matching level.
 */
package com.galmeto.meshow.util;

import android.util.Log;

import com.galmeto.meshow.FeatureFlags;

public final class Logger {
    public static void info(String tag, String msg) {
        if(msg != null && FeatureFlags.loggingEnabled)
            Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if(msg != null && FeatureFlags.loggingEnabled)
            Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if(msg != null && FeatureFlags.loggingEnabled)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if(msg != null && FeatureFlags.loggingEnabled)
            Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if(msg != null && FeatureFlags.loggingEnabled)
            Log.w(tag, msg);
    }
}
