/*
 * IQ that asks a group's MUC address for messages since a given point, capped at maxStanzas, with
 * both values as attributes of a refresh-message query. For example, since 100 and maxStanzas 20
 * give since="100" maxstanzas="20". toXML builds the whole stanza itself: it adds the client
 * namespace on the iq element, writes only the attributes that are set, and falls back to type
 * get.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public final class RefreshMessageIQ extends IQ
{
	private long since;
	private int maxStanzas;

	public RefreshMessageIQ(final Connection connection, long groupId, 
			final long since, final int maxStanzas)
	{
		super();

		this.setFrom(connection.getUser());
		this.setTo(MessageParser.getMucAddress(groupId));
		
		this.since = since;
		this.maxStanzas = maxStanzas;
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("").append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#refreshmessage\"");
		builder.append(" since=\"").append(this.since);
		builder.append("\" maxstanzas=\"").append(this.maxStanzas).append("\"");
		builder.append("/>");

		return builder.toString();
	}

	@Override
	public final String toXML()
	{
		StringBuilder builder = new StringBuilder();
        builder.append("<iq ");
        // The packet id is written as is, while the to and from addresses are XML-escaped; each
        // attribute is written only when it is non-null.
        if (getPacketID() != null) {
            builder.append("id=\"" + getPacketID() + "\" ");
        }
        if (getTo() != null) {
            builder.append("to=\"").append(StringUtils.escapeForXML(getTo())).append("\" ");
        }
        if (getFrom() != null) {
            builder.append("from=\"").append(StringUtils.escapeForXML(getFrom())).append("\" ");
        }

		builder.append("xmlns=\"jabber:client\" ");
		
		IQ.Type type = getType();
		// If the type was set to null, the stanza is written as a get request rather than with a
		// missing type.
		if (type == null) {
            builder.append("type=\"get\">");
        } else {
            builder.append("type=\"").append(type).append("\">");
        }
        // Add the payload section if there is one.
        String queryXML = this.getChildElementXML();
        if (queryXML != null) {
            builder.append(queryXML);
        }
        // Add the error sub-packet, if there is one.
        XMPPError error = getError();
        // An error attached to the packet goes after the query and before the closing iq tag.
        if (error != null) {
            builder.append(error.toXML());
        }
        builder.append("</iq>");
        return builder.toString();
	}

}
