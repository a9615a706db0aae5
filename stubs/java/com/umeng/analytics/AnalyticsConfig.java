// Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig (app key and channel).
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static String getChannel() {
        return channel;
    }
}
