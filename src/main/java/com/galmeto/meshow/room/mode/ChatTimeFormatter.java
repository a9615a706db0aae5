/*
 * Turns a message timestamp into a short display string, chosen by how far the timestamp lies from
 * today, and builds the local cache path for a downloaded avatar from its URL.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatTimeFormatter {

    private static final String TAG = ChatTimeFormatter.class.getSimpleName();

    /**
     * 将聊天信息时间格式化成：今日（HH:mm）、昨天（昨天
     * HH:mm）、日期（月日 HH:mm）的格式返回
     * Format the time of chat records into the format as below：
     * Today:（HH:mm）、Yesterday:（Yesterday
     * HH:mm）、Date:（month date HH:mm）
     * 
     * @param context
     *            用来读取文字资源
     * @param time
     *            要被格式化的时间
     */
    public static String formatChatTime(Context context, long time) {

        // Day, month and year come from the deprecated Date getters, so the comparison uses the
        // device's default time zone.
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        Date timeDate = new Date(time);
        int bDate = nowDate.getDate();
        int vDate = timeDate.getDate();
        int bMonth = nowDate.getMonth();
        int vMonth = timeDate.getMonth();
        boolean sameYear = nowDate.getYear() == timeDate.getYear();
        int d = bDate - vDate;
        SimpleDateFormat sdf = null;
        String timeStr = "";
        if (sameYear && bMonth == vMonth && bDate == vDate) {
            sdf = new SimpleDateFormat("HH:mm", Locale.US);
            timeStr = sdf.format(time);
        } else if (sameYear && bMonth == vMonth && d == 1) {
            String timeformat = context.getString(R.string.kk_yesterday)
                    + " HH:mm";

            sdf = new SimpleDateFormat(timeformat, Locale.CHINA);
            timeStr = sdf.format(time);
        } else {
            String month = context.getString(R.string.kk_month);
            String day = context.getString(R.string.kk_day);

            // The resource texts go into the pattern unquoted, so they must contain no ASCII
            // letters, which SimpleDateFormat would read as fields. No year is printed, even for
            // an earlier year.
            String timeformat = "MM" + month + "dd" + day + " HH:mm";

            sdf = new SimpleDateFormat(timeformat, Locale.CHINA);
            timeStr = sdf.format(time);
        }

        return timeStr;
    }

    /**
     * 使用URL的hashCode作为缓存文件名
     * Use the URL's hash code as the cache file name
     */
    static String buildCacheKey(String originURL) {
        return originURL == null ? null : com.galmeto.meshow.AppPaths.avatarDir
                + originURL.hashCode();
    }

}
