/*
 * Applies a push type change once the server accepts it. The group id and the requested push type
 * are fixed at construction. On a reply without an error, an existing GroupPushSetting for that
 * group takes the new type; a group with no entry still has none afterwards. The callback gets the
 * reply code and the requested push type either way.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * One-shot listener for the push type reply. On success the group's pending entry takes the new
 * push type, so later messages are notified by it.
 */
final class SetGroupNotifyListener implements PacketListener {
    final MucGroupManager manager;
    final long groupId;
    final int pushType;
    final ResultCallback callback;

    SetGroupNotifyListener(MucGroupManager manager, long groupId, int pushType, ResultCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.pushType = pushType;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "setGroupNotify processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        XMPPError error = packet.getError();
        int code = error == null ? 0 : error.getCode();
        if (code == 0) {
            // No entry is created here; entries are put by GroupCardInfoListener when room info
            // arrives.
            GroupPushSetting pending = (GroupPushSetting) manager.groupPushSettings.get(Long.valueOf(groupId));
            if (pending != null) {
                pending.pushType = pushType;
            }
        }
        if (callback != null) {
            callback.onResult(ImMessageType.setGroupNotofy, code, pushType);
        }
    }
}
