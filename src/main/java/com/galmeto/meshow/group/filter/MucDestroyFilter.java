/*
 * Packet filter that accepts packets carrying a MUC user extension with a destroy child, the
 * element the MUC protocol uses to announce a room's destruction.
 */
package com.galmeto.meshow.group.filter;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.MUCUser;

public final class MucDestroyFilter implements PacketFilter
{
	@Override
	public final boolean accept(final Packet packet)
	{
		PacketExtension ext = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
		if (ext != null && ext instanceof MUCUser)
		{
			MUCUser mucUser = (MUCUser) ext;
			// Packets with a MUC user extension but no destroy element, such as ordinary occupant
			// presence, are rejected.
			return (mucUser.getDestroy() != null);
		}
		else
		{
			return false;
		}
	}
}
