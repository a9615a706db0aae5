/*
 * IQ sent from the current user to a group's MUC address to accept a join application. The query
 * uses node ok and holds one item that names the applicant's chat address and escaped nickname.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class GroupJoinOkIQ extends IQ
{
	private long	groupId;
	private String	nickName;
	private long	application;

	public GroupJoinOkIQ(final long groupId, final long application, final String nickName,
			final Connection connection)
	{
		super();

		this.groupId = groupId;
		this.nickName = nickName;
		this.application = application;

		// Both addresses are fixed when the IQ is built; from comes from the connection's current
		// user at that moment.
		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#groupjoin\"");
		builder.append(" node=\"ok\">");
		builder.append("<item")
				.append(" application=\"" + MessageParser.getChatAddress(application) + "\" nickName= \"")
				.append(StringUtils.escapeForXML(nickName)).append("\"/>");
		builder.append("</query>");

		return builder.toString();
	}

}
