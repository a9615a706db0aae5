/*
 * Asks the server to remove the current user from a group by sending an empty groupjoin query
 * whose node attribute is quit.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

/**
 * IQ包：退出群组
 *
 */
public final class QuitGroupIQ extends IQ {
	/**
	 * No type is set here, so the packet keeps Smack's default IQ type.
	 */
	public QuitGroupIQ(Connection connection, long groupId) {
		setFrom(connection.getUser());
		setTo(MessageParser.getMucAddress(groupId));
	}

	@Override
	public final String getChildElementXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<query xmlns=\"http://jabber.org/protocol/muc#groupjoin\" node=\"quit\">");
		sb.append("</query>");
		return sb.toString();
	};
}
