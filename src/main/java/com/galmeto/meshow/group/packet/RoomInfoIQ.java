/*
 * IQ that serializes a room's info: a room-info query holding an identity element built from the
 * GroupInfo's toString, one member element per member user id, then any packet extensions.
 */
package com.galmeto.meshow.group.packet;

import java.util.Iterator;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.chat.message.GroupInfo;

import org.jivesoftware.smack.packet.IQ;

public final class RoomInfoIQ extends IQ{

	/**
	 * Starts with an empty GroupInfo, so getRoom is non-null until setRoom replaces it.
	 */
	private GroupInfo	room	= new GroupInfo();

	public final GroupInfo getRoom()
	{
		return room;
	}

	public final void setRoom(GroupInfo room)
	{
		this.room = room;
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/disco#roominfo\"");
        builder.append(">");
        builder.append("<identity "+ room.toString()+"/>");
        Iterator iterator = room.getMembers().iterator();
        while (iterator.hasNext())
        {
        	// Every entry in the room's member collection must be a ChatUserInfo, or this cast
        	// throws ClassCastException.
        	builder.append("<member var=" + ((ChatUserInfo) iterator.next()).getUserId() + "/>");
        }
        
        builder.append(getExtensionsXML());
        builder.append("</query>");

		return builder.toString();
	}
}
