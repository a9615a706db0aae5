/*
 * IQ carrying only an empty room-info query; it sets no addresses itself, so the caller sets to
 * before sending.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.IQ;

public final class RoomInfoQueryIQ extends IQ{

	public RoomInfoQueryIQ()
	{
		super();
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/disco#roominfo\"");
        builder.append(">");
		builder.append("</query>");

		return builder.toString();
	}

}
