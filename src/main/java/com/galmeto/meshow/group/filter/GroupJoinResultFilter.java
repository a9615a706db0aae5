/*
 * Packet filter that accepts packets whose group-join x extension is a deny or accept extension.
 * This lets result listeners skip join requests, which use the same element and namespace.
 */
package com.galmeto.meshow.group.filter;

import com.galmeto.meshow.group.packet.GroupJoinAcceptExtension;
import com.galmeto.meshow.group.packet.GroupJoinDenyExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

public final class GroupJoinResultFilter implements PacketFilter
{
	@Override
	public final boolean accept(final Packet packet)
	{
		PacketExtension extension = packet.getExtension("x", "jabber:x:muc#groupjoin");
		if (extension != null && (extension instanceof GroupJoinDenyExtension || extension instanceof GroupJoinAcceptExtension))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
