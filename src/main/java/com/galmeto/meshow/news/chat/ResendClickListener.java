/*
 * Passes the message stored as the tapped view's tag to the owner's MessageActionListener; a
 * missing tag, a tag of another type or no listener makes the tap do nothing.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

import com.galmeto.meshow.chat.message.ChatMessage;

final class ResendClickListener implements View.OnClickListener
{
	ResendClickListener(ChatItem owner)
	{
		super();
		this.owner = owner;
	}

	private final ChatItem owner;

	@Override
	public final void onClick(View v)
	{
		if ((v != null) && (v.getTag() instanceof ChatMessage)
				&& (owner.messageListener != null))
		{
			final ChatMessage msg = (ChatMessage) v.getTag();
			owner.messageListener.resend(msg);
		}
	}
}
