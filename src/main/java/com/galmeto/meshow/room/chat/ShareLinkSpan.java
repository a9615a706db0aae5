/*
 * Link span for the welcome message. A click runs the base span's handling, then passes a fixed
 * share URL to the listener, if one is set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

final class ShareLinkSpan extends BaseLinkSpan {

	final RoomWelcomeMessage owner;
	final HtmlLinkListener listener;

	ShareLinkSpan(RoomWelcomeMessage owner, HtmlLinkListener listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onClick(View widget) {
		super.onClick(widget);
		if (listener != null) {
			listener.onUrlClick("http://www.liveshow.example/share");
		}
	}

}
