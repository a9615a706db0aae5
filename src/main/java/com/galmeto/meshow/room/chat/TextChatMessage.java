/*
 * Builds the welcome line once, at construction, from the configured room payment text and tints
 * all of it in the system colour; bindView only sets that prebuilt text on a TextView. Time,
 * selection and the name listener are ignored, so the line reports time 0 and is never selected.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.chat.txt2html.HtmlConverter;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

/**
 * The welcome line in its text form: the configured welcome text (HTML), whose links go to the
 * link listener.
 */
public final class TextChatMessage implements ChatMessage {
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public TextChatMessage(Context context, HtmlLinkListener listener) {
		// convert turns the HTML into styled text whose links report to listener; an empty config
		// text gives an empty line.
		text.append(HtmlConverter.convert(UserSession.getInstance().getAppConfig().getRoomPaymentMsg(), listener));
		text.setSpan(new ForegroundColorSpan(ChatColors.SYSTEM_COLOR), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public final void setTime(long time) {
	}

	@Override
	public final long getTime() {
		return 0;
	}

	@Override
	public final void bindView(View v) {
		if (v != null) {
			((TextView) v).setText(text);
		}
	}

	@Override
	public final void setSelected(boolean selected) {
	}

	@Override
	public final void setListener(NameClickListener listener) {
	}

	@Override
	public final boolean isSelected() {
		return false;
	}

	@Override
	public final void clear() {
		text.clear();
	}
}
