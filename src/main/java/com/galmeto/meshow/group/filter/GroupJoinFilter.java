/*
 * Packet filter that accepts a packet only when its group-join x extension was parsed as a
 * GroupJoinExtension.
 */
package com.galmeto.meshow.group.filter;

import com.galmeto.meshow.group.packet.GroupJoinExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

public final class GroupJoinFilter implements PacketFilter
{
	@Override
	public final boolean accept(final Packet packet)
	{
		PacketExtension extension = packet
				.getExtension("x", "jabber:x:muc#groupjoin");
		// The instanceof test also rejects null, and it separates requests from the accept and
		// deny results, which share the same element and namespace.
		if (extension != null && extension instanceof GroupJoinExtension)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
