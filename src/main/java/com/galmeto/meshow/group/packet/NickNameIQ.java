/*
 * IQ that asks a group's MUC address to change the current user's nickname there. It sends one
 * item holding the nickname inside an alternate-nickname query.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class NickNameIQ extends IQ
{
	private String nickName;
	
	public NickNameIQ(final Connection connection, final long groupId, final String nickName)
	{
		super();
		
		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
		
		this.nickName = nickName;
	}
	
	@Override
	public final String getChildElementXML()
	{		
		StringBuilder builder = new StringBuilder();
		
		StringBuilder item = new StringBuilder();
		// Escaping keeps quotes or angle brackets in the nickname from breaking out of the
		// attribute.
		item.append("<item nick=\"").append(StringUtils.escapeForXML(this.nickName)).append("\"/>");
		
		builder.append("<query xmlns=\"http://jabber.org/protocol/muc#alternickname\">");
		builder.append(item);
		
		builder.append("</query>");
		
		return builder.toString();
	}
}
