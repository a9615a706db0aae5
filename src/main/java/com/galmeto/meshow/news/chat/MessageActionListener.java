/*
 * Receives the message whose failed-state icon was tapped, as passed on by ResendClickListener.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.chat.message.ChatMessage;

public interface MessageActionListener
{
	void resend(ChatMessage msg);
}
