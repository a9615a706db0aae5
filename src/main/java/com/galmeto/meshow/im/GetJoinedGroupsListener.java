/*
 * Turns the server's joined-groups reply into exactly one ResultCallback call under
 * getJoinedGroups. The listener removes itself first, so later packets never reach it, even when
 * no callback is set.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.group.packet.PagedDiscoverItems;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for the joined-groups reply. It hands the PagedDiscoverItems on and removes
 * itself.
 */
final class GetJoinedGroupsListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;

    GetJoinedGroupsListener(MucGroupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "getJoinedGroups processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        if (callback == null) {
            return;
        }
        // Codes: the XMPP error code on an error reply, 0 with the packet as data when it is a
        // PagedDiscoverItems, and -1 for any other reply.
        XMPPError error = packet.getError();
        if (error != null) {
            callback.onResult(ImMessageType.getJoinedGroups, error.getCode());
        } else if (packet instanceof PagedDiscoverItems) {
            callback.onResult(ImMessageType.getJoinedGroups, 0, packet);
        } else {
            callback.onResult(ImMessageType.getJoinedGroups, -1);
        }
    }
}
