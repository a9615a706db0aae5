/*
 * IQ to a fixed room-agent address that requests one page of recommended groups. The query holds a
 * single pagenum element with the page number passed in; for example, page 3 gives pagenum 3.
 */
package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;

public final class RecommendGroupIQ extends IQ
{
	private int	pageNum;

	public RecommendGroupIQ(final Connection connection, final int pageNum)
	{
		super();

		this.pageNum = 0;

		setFrom(connection.getUser());
		setTo("roomagent@muc.t.chat.example");

		this.pageNum = pageNum;
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();

		StringBuilder item = new StringBuilder();
		item.append("<pagenum>").append(this.pageNum).append("</pagenum>");

		builder.append("<query xmlns=\"http://jabber.org/protocol/muc#recommend\">");
		builder.append(item);

		builder.append("</query>");

		return builder.toString();
	}

}
