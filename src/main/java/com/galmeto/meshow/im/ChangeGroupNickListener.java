/*
 * Listens once on the manager's connection for the group nick reply. On success it updates the
 * local contact store and posts to the message hub before calling back. On an error it only calls
 * back with the error code.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

/**
 * One-shot listener for the group nick reply. On success the user's own nick in that group (the
 * node of the replying room JID) is stored and IM_GROUP_NICK_CHANGED is posted.
 */
final class ChangeGroupNickListener implements PacketListener {
    final MucGroupManager manager;
    final ResultCallback callback;
    final String nickName;

    ChangeGroupNickListener(MucGroupManager manager, ResultCallback callback, String nickName) {
        this.manager = manager;
        this.callback = callback;
        this.nickName = nickName;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "changeGroupNick processPacket: " + packet.toXML());
        // Taken off the connection first, so only this one packet is handled.
        manager.connection.removePacketListener(this);
        XMPPError error = packet.getError();
        int code = error == null ? 0 : error.getCode();
        if (code == 0) {
            long groupId = 0;
            try {
                // Smack's parseName keeps the part before '@', so a reply from 123@host/nick gives
                // group 123. A non-numeric node leaves the id at 0, and the alias and the post
                // below still go ahead with 0.
                groupId = Long.parseLong(StringUtils.parseName(packet.getFrom()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long userId = UserSession.getInstance().getUserId();
            ContactManager.getInstance().setMemberAlias(groupId, userId, nickName);
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_NICK_CHANGED, 0, groupId, userId, nickName));
        }
        if (callback != null) {
            // The callback gets the requested nick whether or not the change succeeded.
            callback.onResult(ImMessageType.changeGroupNick, code, nickName);
        }
    }
}
