/*
 * Packet filter that passes only Message packets with a non-null body; presence, IQ and body-less
 * messages are dropped.
 */
package com.galmeto.meshow.im;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessageWithBodyFilter
  implements PacketFilter
{
  final MucGroupManager manager;
  
  MessageWithBodyFilter(MucGroupManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final boolean accept(Packet packet)
  {
    return ((packet instanceof Message)) && (((Message)packet).getBody() != null);
  }
}
