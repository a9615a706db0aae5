/*
 * IQ from the current user to a group's MUC address that carries only an empty query element in
 * the group received-message namespace.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class ReceivedMessageIQ extends IQ
{
	public ReceivedMessageIQ(final Connection connection, final long groupId)
	{
		super();
		
		this.setFrom(connection.getUser());
		this.setTo(MessageParser.getMucAddress(groupId)); 
	}
	
	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("<query xmlns=\"http://jabber.org/protocol/muc#receviedmessage\"/>");
		
		return builder.toString();
	}
}
