/*
 * IQ holding join applications added through addItem. getChildElementXML writes each one, in list
 * order, as an item under node query with the applicant's chat address, escaped description and
 * nickname, and its date.
 */
package com.galmeto.meshow.group.packet;

import com.galmeto.meshow.im.MessageParser;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public final class GroupJoinListIQ extends IQ
{
	private List<GroupJoinExtension>	items;

	public GroupJoinListIQ()
	{
		super();

		// getItems returns this live list, so items a caller adds to it also appear in the output.
		this.items = new ArrayList<GroupJoinExtension>();
	}

	public final List<GroupJoinExtension> getItems()
	{
		return this.items;
	}

	public final void addItem(final GroupJoinExtension item)
	{
		this.items.add(item);
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<query");
		builder.append(" xmlns=\"http://jabber.org/protocol/muc#groupjoin\"");
		builder.append(" node=\"query\">");

		// An empty list yields just the opening and closing query tags.
		for (GroupJoinExtension item : this.items)
		{
			builder.append("<item");
			builder.append(" application=\"").append(MessageParser.getChatAddress(item.getApplication()));
			builder.append("\" desc=\"").append(StringUtils.escapeForXML(item.getDesc()));
			builder.append("\" nick=\"").append(StringUtils.escapeForXML(item.getNick()));
			builder.append("\" date=\"").append(item.getDate());
			builder.append("\"/>");
		}

		builder.append("</query>");

		return builder.toString();
	}
}
