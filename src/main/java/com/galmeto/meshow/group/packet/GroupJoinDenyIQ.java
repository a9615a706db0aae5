/*
 * IQ sent from the current user to a group's MUC address to deny a join application. The query
 * uses node deny and holds one item that names the applicant's chat address and escaped nickname.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class GroupJoinDenyIQ extends IQ
{
	private long groupId;
	private String nickName;
	private long application;
	
	public GroupJoinDenyIQ(final long groupId, final long application, final String nickName, final Connection connection)
	{
		super();
		
		this.groupId = groupId;
		this.nickName = nickName;
		this.application = application;
		
		// The from address is taken from the connection's current user when the IQ is built, not
		// when it is sent.
		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
	}
	
	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#groupjoin\"");
		builder.append(" node=\"deny\">");
		
		// Only the nickname goes through XML escaping; the applicant address is built by
		// MessageParser from the numeric id.
		builder.append("<item").append(" application=\"" + MessageParser.getChatAddress(application) + "\" nickName= \"").append(StringUtils.escapeForXML(this.nickName)).append("\"/>");
		builder.append("</query>");
		
		return builder.toString();
	}

}
