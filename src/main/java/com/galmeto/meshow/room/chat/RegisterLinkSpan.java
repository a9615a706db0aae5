/*
 * Link span inside a GuestPrivateMessage; after the base BaseLinkSpan onClick it passes a fixed
 * URL string to the HtmlLinkListener, and it does nothing more when that listener is null.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

final class RegisterLinkSpan extends BaseLinkSpan
{
	final GuestPrivateMessage owner;
	final HtmlLinkListener linkHandler;

	RegisterLinkSpan(GuestPrivateMessage owner, HtmlLinkListener linkHandler) {
		this.owner = owner;
		this.linkHandler = linkHandler;
	}

	@Override
	public void onClick(View widget)
	{
		super.onClick(widget);
		if (linkHandler != null)
			linkHandler.onUrlClick("http://www.live-room.example/registerFromRoom");
	}
}
