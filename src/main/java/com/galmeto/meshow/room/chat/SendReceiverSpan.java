/*
 * Makes a name in a SendToMessage line tappable, passing it with its id and silenced flag to the
 * owner's listener.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class SendReceiverSpan extends ColoredClickSpan
{
	final SendToMessage owner;
	final String name;
	final long userId;
	final RoomMember user;
	
	SendReceiverSpan(SendToMessage owner, String name, long userId, RoomMember user)
	{
		this.owner = owner;
		this.name = name;
		this.userId = userId;
		this.user = user;
	}

	@Override
	public void onClick(View widget)
	{
		super.onClick(widget);
		// user must not be null while a listener is set.
		if (owner.listener != null)
			owner.listener.onNameClick(name, userId, user.isSilenced);
	}
}
