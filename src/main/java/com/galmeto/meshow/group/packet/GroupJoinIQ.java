/*
 * IQ that asks a group's MUC address to let the current user join. The query uses node join and
 * holds one item with the user's own JID, nickname and request description, with the text fields
 * escaped for XML.
 */
package com.galmeto.meshow.group.packet;

import android.text.TextUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class GroupJoinIQ extends IQ
{
	private long	groupId;
	private String	description	= "";

	public GroupJoinIQ(final long groupId, final String description, final Connection connection)
	{
		super();

		this.groupId = groupId;

		// A null or empty description keeps the default empty string, so the desc attribute is
		// always written and never reads null.
		if (!TextUtils.isEmpty(description))
		{
			this.description = description;
		}

		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#groupjoin\"");
		builder.append(" node=\"join\">");

		// The nickname and user id are read from the session each time the XML is built, not when
		// the IQ is created.
		String nick = UserSession.getInstance().getNickName();

		builder.append("<item")
				.append(" applicationJid=\"" + UserSession.getInstance().getUserId() + "@t.chat.example"
						+ "\" nick= \"").append(StringUtils.escapeForXML(nick)).append("\"")
				.append(" desc=\"" + StringUtils.escapeForXML(this.description) + "\"").append("/>");
		builder.append("</query>");

		return builder.toString();
	}

}
