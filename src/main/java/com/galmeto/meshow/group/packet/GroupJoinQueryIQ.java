/*
 * IQ from the current user to a group's MUC address that carries an empty group-join query with
 * node query and no items.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class GroupJoinQueryIQ extends IQ
{
	private long	groupId;

	public GroupJoinQueryIQ(final long groupId, final Connection connection)
	{
		super();

		// The group id is used only to build the to address.
		this.groupId = groupId;

		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#groupjoin\"");
		builder.append(" node=\"query\">");
		builder.append("</query>");

		return builder.toString();
	}

}
