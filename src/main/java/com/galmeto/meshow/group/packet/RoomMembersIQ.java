/*
 * IQ from the current user to a group's MUC address that carries only an empty query in the
 * room-members namespace.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class RoomMembersIQ extends IQ
{
	public RoomMembersIQ(final Connection connection, final long groupId)
	{
		super();
		
		this.setFrom(connection.getUser());
		this.setTo(MessageParser.getMucAddress(groupId)); 
	}
	
	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("").append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#roommembers\"");
        builder.append(">");
		builder.append("</query>");

		return builder.toString();
	}
}
