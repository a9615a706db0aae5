/*
 * Offers two static conversions. convert parses HTML and swaps every link span for one that
 * reports its address to the given listener. convertEmoticons lays an emoticon span over each
 * emoticon code and leaves the code characters in the text.
 */
package com.galmeto.meshow.room.chat.txt2html;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.galmeto.meshow.room.chat.EmoticonDrawableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the server's HTML system text into styled text whose links report to an HtmlLinkListener,
 * and emoticon codes such as [x_12] in chat text into animated emoticon spans.
 */
public final class HtmlConverter {
	/**
	 * Matches a bracketed x_ code with one or more digits, e.g. [x_12]; [x_] or [x_a] stay plain
	 * text.
	 */
	private static final Pattern EMOTICON = Pattern.compile("\\[x_\\d+\\]");

	private HtmlConverter() {
	}

	public static CharSequence convert(String text, HtmlLinkListener listener) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		Spanned html = Html.fromHtml(text);
		SpannableStringBuilder sb = new SpannableStringBuilder(html);
		URLSpan[] links = sb.getSpans(0, sb.length(), URLSpan.class);
		for (int i = 0; i < links.length; i++) {
			// Start and end are read before removeSpan, since a removed span no longer has a
			// position.
			int start = sb.getSpanStart(links[i]);
			int end = sb.getSpanEnd(links[i]);
			sb.removeSpan(links[i]);
			sb.setSpan(new HtmlLinkSpan(links[i].getURL(), listener), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}

	public static CharSequence convertEmoticons(Context context, CharSequence text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		Matcher matcher = EMOTICON.matcher(text);
		while (matcher.find()) {
			sb.setSpan(new EmoticonDrawableSpan(context, matcher.group()), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sb;
	}
}
