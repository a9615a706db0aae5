/*
 * Handles the one reply to a group join application: it logs the packet, passes the reply's error
 * code (0 when the reply has no error) to the optional callback as applyJoinGroup, and then
 * unregisters itself from the manager's connection.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

final class ApplyGroupListener implements PacketListener{
  final MucGroupManager manager;
  final ResultCallback callback;

  ApplyGroupListener(MucGroupManager manager, ResultCallback resultcallback)
  {
    this.manager = manager;
    callback = resultcallback;
  }

  @Override
  public final void processPacket(Packet packet)
  {
    Logger.info(MucGroupManager.TAG, "applyGroup processPacket: " + packet + "  " + packet.toXML());
    XMPPError xmpperror = packet.getError();
    Logger.info(MucGroupManager.TAG, "applyGroup error:" + xmpperror);
    if (callback != null)
    {
      // 0 is passed when the reply carries no error; an error reply passes its XMPP error code
      // instead.
      int i = 0;
      if (xmpperror != null)
        i = xmpperror.getCode();
      callback.onResult(ImMessageType.applyJoinGroup, i, new Object[0]);
    }
    // The listener is removed after any packet, with or without a callback, so it handles one
    // reply only.
    manager.connection.removePacketListener(this);
  }
}
