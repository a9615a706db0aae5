/*
 * Delivers the group member list reply to one ResultCallback under getGroupMembers, after
 * unregistering itself. The codes follow the other one-shot listeners: the XMPP error code, 0 with
 * the members, or -1 for an unexpected packet.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.group.packet.GroupMemberListResult;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for the member list; the callback gets a List of ChatUserInfo whose token is
 * the member's affiliation, owner first.
 */
final class GroupMembersListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;

    GroupMembersListener(MucGroupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "getGroupMembers processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        if (callback == null) {
            return;
        }
        XMPPError error = packet.getError();
        if (error != null) {
            callback.onResult(ImMessageType.getGroupMembers, error.getCode());
        } else if (packet instanceof GroupMemberListResult) {
            // The members are copied into a new ArrayList, so the callback gets a list separate
            // from the packet's.
            callback.onResult(ImMessageType.getGroupMembers, 0,
                    new ArrayList(((GroupMemberListResult) packet).getMembers()));
        } else {
            callback.onResult(ImMessageType.getGroupMembers, -1);
        }
    }
}
