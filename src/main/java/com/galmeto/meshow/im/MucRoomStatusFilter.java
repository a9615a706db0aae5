package com.galmeto.meshow.im;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.MUCUser;

final class MucRoomStatusFilter
  implements PacketFilter
{
  final MucGroupManager manager;
  
  MucRoomStatusFilter(MucGroupManager manager)
  {
    this.manager = manager;
  }

  /**
   * Accepts only packets whose muc#user extension is a MUCUser with status code "112". All other
   * packets are rejected, occupant presences without a status among them.
   */
  @Override
  public final boolean accept(Packet packet)
  {
    PacketExtension packetextension = packet.getExtension("x", "http://jabber.org/protocol/muc#user");
    return (packetextension != null) && (packetextension instanceof MUCUser)
        && ((MUCUser)packetextension).getStatus() != null
        && "112".equals(((MUCUser)packetextension).getStatus().getCode());
  }
}
