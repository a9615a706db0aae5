/*
 * IQ from the current user to the MUC service domain with a disco items query holding one item
 * that names a user id; for example, user 7 gives userid = '7'.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class UserDiscoverIQ extends IQ
{
	private long userId;

	public UserDiscoverIQ(final Connection connection, final long userId)
	{
		super();

		this.setFrom(connection.getUser());
		this.setTo("muc.t.chat.example");

		this.userId = userId;
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();

		StringBuilder item = new StringBuilder();
		item.append("<item userid = '").append(this.userId).append("'/>");

		builder.append("<query xmlns=\"http://jabber.org/protocol/disco#items\">");
		builder.append(item);

		builder.append("</query>");

		return builder.toString();
	}
}
