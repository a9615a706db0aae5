package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of chat lines, and the gift pictures the lines show: fetched once into the gift
 * cache, then handed to the line on the main thread.
 */
public final class TimeFormatter {
	static final int TIME_COLOR = Color.parseColor("#a9a9a9");
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private TimeFormatter() {
	}

	/** The grey "HH:mm " put in front of a line. */
	public static CharSequence format(long time) {
		SpannableString text = new SpannableString(new SimpleDateFormat("HH:mm ", Locale.US).format(new Date(time)));
		text.setSpan(new ForegroundColorSpan(TIME_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/** The full time of a history row, e.g. 12-16 20:05:31. */
	public static String formatTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	public static void downloadImage(String url, ImageDownloadListener listener) {
		if (TextUtils.isEmpty(url) || listener == null) {
			if (listener != null) {
				listener.onDownloadError();
			}
			return;
		}
		new Thread(new GiftImageTask(url, listener)).start();
	}
}
