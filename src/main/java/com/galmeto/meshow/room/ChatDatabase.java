package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.chat.EmoticonDrawableSpan;
import com.galmeto.meshow.room.chat.StaticEmoticonSpan;

import java.io.InputStream;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoticons: a code "[x_12]" in a text stands for assets kktv/emo_static/12.gif (and its
 * animated kktv/emo/12.gif). Turns a picked emoticon into its code and the codes of a text into
 * pictures. The alternate instance draws still pictures only.
 */
public final class ChatDatabase {

	private static final Pattern CODE = Pattern.compile("\\[x_(\\d+)\\]");
	private static final HashSet<String> known = new HashSet<String>();
	private static ChatDatabase instance;
	private static ChatDatabase alternate;

	private final Context context;
	private final boolean animated;

	private ChatDatabase(Context context, boolean animated) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.animated = animated;
	}

	/** Reads which emoticons the assets hold; codes of others stay text. */
	public static synchronized void prepare(Context context) {
		try {
			String[] files = context.getAssets().list("kktv/emo_static");
			for (int i = 0; files != null && i < files.length; i++) {
				known.add(toEmoText(files[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void open(Context context) {
		if (instance == null) {
			instance = new ChatDatabase(context, true);
		}
	}

	public static synchronized ChatDatabase getInstance(Context context) {
		if (known.isEmpty()) {
			prepare(context);
		}
		open(context);
		return instance;
	}

	public static synchronized ChatDatabase getAlternateInstance(Context context) {
		if (known.isEmpty()) {
			prepare(context);
		}
		if (alternate == null) {
			alternate = new ChatDatabase(context, false);
		}
		return alternate;
	}

	/** "12.gif" gives "[x_12]". */
	public static String toEmoText(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return "[x_" + (dot > 0 ? fileName.substring(0, dot) : fileName) + "]";
	}

	public final String toEmoCode(String fileName) {
		return toEmoText(fileName);
	}

	/** The text for places without pictures (notifications): emoticon codes are left out. */
	public static String formatText(Context context, String text) {
		return text == null ? "" : CODE.matcher(text).replaceAll("");
	}

	/** The text with still emoticons size pixels high, e.g. for an input field. */
	public final CharSequence formatText(int size, String text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		Matcher m = CODE.matcher(builder);
		while (m.find()) {
			if (!known.contains(m.group())) {
				continue;
			}
			Bitmap bitmap = decode("kktv/emo_static/" + m.group(1) + ".gif");
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				drawable.setBounds(0, 0, size, size);
				builder.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * The text in textColor with its emoticons; animated ones when the user allows it (a
	 * SpannableStringBuilder then, so views can be attached to the spans).
	 */
	public final CharSequence parseEmoticons(String text, int textColor) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		boolean animate = animated && UserSession.getInstance().isEmoticonAnimEnabled();
		Matcher m = CODE.matcher(builder);
		while (m.find()) {
			if (!known.contains(m.group())) {
				continue;
			}
			Object span = animate ? new EmoticonDrawableSpan(context, m.group()) : new StaticEmoticonSpan(context, m.group());
			builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private Bitmap decode(String asset) {
		InputStream in = null;
		try {
			in = context.getAssets().open(asset);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
