/*
 * Turns a room nick-change notice into a stored member alias and an app-wide event. The group id
 * and the user id are both parsed as numbers from the sender JID. If either parse fails or gives
 * zero, the notice is dropped before any state changes. Otherwise ContactManager stores the alias
 * before ImMessageHub posts IM_GROUP_NICK_CHANGED.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * Receives the room notice (muc#user status 112) that a member, the resource of the sender
 * address, changed the nick in the group; the item carries the new nick.
 */
final class GeneralPacketListener implements PacketListener {
    final MucGroupManager manager;

    GeneralPacketListener(MucGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void processPacket(Packet packet) {
        Logger.info(MucGroupManager.TAG, "group nick changed: " + packet.toXML());
        MUCUser mucUser = (MUCUser) packet.getExtension("x", "http://jabber.org/protocol/muc#user");
        // Both ids start at zero, so a failed parse leaves zero and the check below returns.
        long groupId = 0;
        long userId = 0;
        try {
            // The node before the @ is the group and the resource after the / is the user.
            // Example: 1234@host/5678 gives groupId 1234 and userId 5678.
            groupId = Long.parseLong(StringUtils.parseName(packet.getFrom()));
            userId = Long.parseLong(StringUtils.parseResource(packet.getFrom()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (groupId == 0 || userId == 0) {
            return;
        }
        // A missing item gives a null nick, which is still stored and posted.
        String nick = mucUser.getItem() != null ? mucUser.getItem().getNick() : null;
        ContactManager.getInstance().setMemberAlias(groupId, userId, nick);
        ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_NICK_CHANGED, 0, groupId, userId, nick));
    }
}
