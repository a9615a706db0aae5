/*
 * Handles the room-info reply for the one group id fixed at construction. The reply's GroupInfo is
 * stamped with that id before it reaches the cache, the push settings or the callback. An error
 * reply, or any packet that is not a RoomInfoIQ, ends with a callback only and leaves the cache
 * and push settings untouched.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.RoomInfoIQ;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for a group's room info. A joined group is updated in the cache, and the
 * group's pending entry takes its push type and owner id before the callback gets the GroupInfo.
 */
final class GroupCardInfoListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;
    final long groupId;

    GroupCardInfoListener(MucGroupManager manager, ResultCallback callback, long groupId) {
        this.manager = manager;
        this.callback = callback;
        this.groupId = groupId;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "getGroupCardInfo processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        XMPPError error = packet.getError();
        if (error != null || !(packet instanceof RoomInfoIQ)) {
            if (callback != null) {
                // The code is the XMPP error code, or -1 when there was no error but the packet
                // had another type.
                callback.onResult(ImMessageType.getGroupCardInfo, error == null ? -1 : error.getCode());
            }
            return;
        }
        GroupInfo room = ((RoomInfoIQ) packet).getRoom();
        room.setGroupId(groupId);
        // Only a group already in the cache is updated; a group fetched just for display is not
        // added.
        if (manager.groupInfoCache.containsGroup(groupId)) {
            manager.groupInfoCache.updateGroup(room);
        }
        // A new GroupPushSetting replaces any existing entry for the group, so its timestamp
        // starts again at zero.
        GroupPushSetting pending = new GroupPushSetting(manager);
        pending.pushType = room.getPushType();
        pending.ownerId = room.getCreateUserId();
        manager.groupPushSettings.put(Long.valueOf(groupId), pending);
        if (callback != null) {
            callback.onResult(ImMessageType.getGroupCardInfo, 0, room);
        }
    }
}
