/*
 * Finishes a quit request once the server replies. Only a reply without an error touches local
 * state. In that case the chat is removed from joinedChats and left if the connection is still up,
 * and the joined-group count drops by one but not below zero. The group is also dropped from the
 * info cache and the push settings before the refresh event is posted. A set callback gets the
 * code and the group id, which stays zero on an error reply.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * One-shot listener for the quit reply. On success the group (the node of the replying room JID)
 * is left and dropped locally, and IM_REFRESH_MY_GROUPS is posted.
 */
final class QuitGroupListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;

    QuitGroupListener(MucGroupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "quitGroup processPacket: " + packet.toXML());
        manager.connection.removePacketListener(this);
        XMPPError error = packet.getError();
        // Zero means success; otherwise this is the server's XMPP error code.
        int code = error == null ? 0 : error.getCode();
        long groupId = 0;
        if (code == 0) {
            try {
                // If the node is not a number, the id stays 0 and the removals below run with key
                // 0.
                groupId = Long.parseLong(StringUtils.parseName(packet.getFrom()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            MultiUserChat chat = (MultiUserChat) manager.joinedChats.remove(groupId);
            // A 307 "quit" presence may already have dropped the chat and the counter.
            if (chat != null) {
                // leave() sends an unavailable presence, so it is only called while the connection
                // is up.
                if (manager.connection.isConnected()) {
                    chat.leave();
                }
                // Example: a count of 0 gives -1, which is stored as 0.
                int joined = XmppManager.getInstance().getJoinedGroupCount() - 1;
                XmppManager.getInstance().setJoinedGroupCount(joined < 0 ? 0 : joined);
            }
            manager.groupInfoCache.removeGroup(groupId);
            manager.groupPushSettings.remove(Long.valueOf(groupId));
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_REFRESH_MY_GROUPS, 0, groupId));
        }
        if (callback != null) {
            callback.onResult(ImMessageType.quitGroup, code, groupId);
        }
    }
}
