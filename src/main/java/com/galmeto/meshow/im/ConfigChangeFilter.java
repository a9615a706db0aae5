/*
 * Packet filter that accepts only packets with a muc#user extension of type MUCUser whose status
 * code is "104"; packets without that extension, with another type, with no status or with another
 * code are rejected.
 */
package com.galmeto.meshow.im;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.MUCUser;

final class ConfigChangeFilter
  implements PacketFilter
{
  final MucGroupManager manager;
  
  ConfigChangeFilter(MucGroupManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final boolean accept(Packet packet)
  {
    PacketExtension packetextension = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
    // The instanceof check keeps the cast from failing when the extension was parsed as some other
    // type.
    return (packetextension != null) && (packetextension instanceof MUCUser)
        && ((MUCUser)packetextension).getStatus() != null
        && "104".equals(((MUCUser)packetextension).getStatus().getCode());
  }
}
