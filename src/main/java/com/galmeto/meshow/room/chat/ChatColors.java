/*
 * Holds one system chat line, coloured throughout with SYSTEM_COLOR, which CarMessage also uses
 * for car names. Time and selection are only stored, and name listeners are ignored.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A system line of the chat (its links already converted), drawn in the system colour, which the
 * other lines use as well.
 */
public final class ChatColors implements ChatMessage {
	public static final int SYSTEM_COLOR = Color.parseColor("#ff7700");

	private SpannableStringBuilder text = new SpannableStringBuilder();
	private long time;
	private boolean selected;

	public ChatColors(Context context, CharSequence message) {
		if (message != null) {
			text.append(message);
		}
		// The span runs over the whole text. A null message leaves an empty text with an empty
		// span.
		text.setSpan(new ForegroundColorSpan(SYSTEM_COLOR), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	@Override
	public final void setTime(long time) {
		// Unlike CarMessage, the time is only stored and is never put into the text.
		this.time = time;
	}

	@Override
	public final long getTime() {
		return time;
	}

	@Override
	public final void bindView(View v) {
		if (v != null) {
			((TextView) v).setText(text);
		}
	}

	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final void setListener(NameClickListener listener) {
	}

	@Override
	public final boolean isSelected() {
		return selected;
	}

	@Override
	public final void clear() {
		text.clear();
	}
}
