package com.galmeto.meshow.room.chat.txt2html;

/**
 * Receives the address of a link tapped in a chat line.
 */
public interface HtmlLinkListener {
	public void onUrlClick(String url);
}
