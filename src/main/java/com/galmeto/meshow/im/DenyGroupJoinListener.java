/*
 * Listens once on the manager's shared connection for the reply to a deny request and reports it
 * to the optional callback; it stores nothing and posts no message.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for the reply to denying a join application. The callback gets the group id
 * and the applicant id.
 */
final class DenyGroupJoinListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;
    final long userId;
    final long groupId;

    DenyGroupJoinListener(MucGroupManager manager, ResultCallback callback, long userId, long groupId) {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "denyGroupJoin processPacket: " + packet.toXML());
        // Unregistering first keeps this listener one-shot, whatever the packet holds.
        manager.connection.removePacketListener(this);
        XMPPError error = packet.getError();
        if (callback != null) {
            // The code is 0 without an XMPP error, otherwise that error's code. The arguments go
            // group id, then applicant id, the opposite of the constructor's order.
            callback.onResult(ImMessageType.denyGroupJoin, error == null ? 0 : error.getCode(), groupId, userId);
        }
    }
}
