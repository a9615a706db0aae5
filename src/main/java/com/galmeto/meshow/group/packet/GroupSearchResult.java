/*
 * IQ result that collects found groups as chat messages in the order they were added, with
 * duplicates dropped.
 */
package com.galmeto.meshow.group.packet;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.chat.message.ChatMessage;

import org.jivesoftware.smack.packet.IQ;

public final class GroupSearchResult extends IQ
{
	private List<ChatMessage>	groups;

	private int					total;

	public GroupSearchResult()
	{
		super();

		groups = new ArrayList<ChatMessage>();
	}

	public final List<ChatMessage> getGroups()
	{
		return this.groups;
	}

	public final void addGroup(final ChatMessage group)
	{
		// contains relies on ChatMessage.equals and scans the whole list, so each add costs time
		// linear in the list size.
		if (!this.groups.contains(group))
		{
			this.groups.add(group);
		}
	}

	public final int getTotal()
	{
		return this.total;
	}

	@Override
	public final String getChildElementXML()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("<GroupSearchRc>").append(this.groups.size());

		return builder.toString();
	}

}
