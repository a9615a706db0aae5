package com.galmeto.meshow.group.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The answer "ok" to this user's application to join a group.
 */
public final class GroupJoinAcceptExtension implements PacketExtension
{
	@Override
	public final String getElementName()
	{
		return "x";
	}

	@Override
	public final String getNamespace()
	{
		return "jabber:x:muc#groupjoin";
	}

	@Override
	public final String toXML()
	{
		return "<x xmlns=\"jabber:x:muc#groupjoin\" result=\"ok\"/>";
	}
}
