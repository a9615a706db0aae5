/*
 * IQ from the current user carrying an empty search-group query, addressed to the MUC service
 * under a node formed from the given name.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class GroupSearchIQ extends IQ
{
	public GroupSearchIQ(String name, Connection connection)
	{
		super();
		
		setFrom(connection.getUser());
		setTo(name+"@muc.t.chat.example");
	}
		
	@Override
	public final String getChildElementXML()
	{		
		StringBuilder builder = new StringBuilder();
		builder.append("<query xmlns=\"http://jabber.org/protocol/muc#searchgroup\"/>");
		return builder.toString();
	}
}
