/*
 * Click span over the winner's name in a PrizeChatMessage; it calls the base onClick, then sends
 * name, id and isSilenced to the owner's listener if set.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

final class PrizeNameSpan extends ColoredClickSpan
{
	final PrizeChatMessage owner;
	final String name;
	final long userId;
	final RoomMember user;
	
	PrizeNameSpan(PrizeChatMessage owner, String name, long userId, RoomMember user)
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
		if (owner.listener != null)
			owner.listener.onNameClick(name, userId, user.isSilenced);
	}
}
