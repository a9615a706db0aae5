package com.galmeto.meshow.room.chat.txt2html;

import android.view.View;

import com.galmeto.meshow.room.chat.BaseLinkSpan;

/**
 * A link of converted chat text; a tap hands its address to the listener.
 */
final class HtmlLinkSpan extends BaseLinkSpan {
	final String url;
	final HtmlLinkListener listener;

	HtmlLinkSpan(String url, HtmlLinkListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);
		if (listener != null) {
			listener.onUrlClick(url);
		}
	}
}
