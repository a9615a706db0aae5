/*
 * Reacts to a room configuration notice by asking MucGroupManager to fetch that room's info again,
 * with no callback. The group id is the numeric node of the sender JID. A node that is not a
 * number leaves it at zero, and nothing is fetched.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Receives the groupchat notice (muc#user status 104) that a room's configuration changed, and
 * fetches that group's info again.
 */
final class GroupMessagePacketListener implements PacketListener {
    final MucGroupManager manager;

    GroupMessagePacketListener(MucGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "group config changed: " + packet.toXML());
        long groupId = 0;
        try {
            groupId = Long.parseLong(StringUtils.parseName(packet.getFrom()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (groupId != 0) {
            manager.fetchGroupInfo(groupId, null);
        }
    }
}
