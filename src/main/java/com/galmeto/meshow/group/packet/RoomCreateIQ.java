/*
 * IQ holding a room id and a creator id set through setters. Its child text is a plain label
 * followed by the room id; for example, room 42 gives RoomCreateMessage:42.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.IQ;

public final class RoomCreateIQ extends IQ
{
	private long	roomId;
	private long	creatorId;

	public final long getRoomId()
	{
		return roomId;
	}

	public final void setRoomId(final long roomId)
	{
		this.roomId = roomId;
	}

	public final long getCreatorId()
	{
		return creatorId;
	}

	public final void setCreatorId(final long creatorId)
	{
		this.creatorId = creatorId;
	}

	@Override
	public final String getChildElementXML()
	{
		return "RoomCreateMessage:" + roomId;
	}
}
