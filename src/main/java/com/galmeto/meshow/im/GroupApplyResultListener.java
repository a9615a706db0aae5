/*
 * Reacts to a group's answer to this user's join application, with the group id taken from the
 * sender address node. An accept records the user's nickname as their alias in that group and
 * requests the group's card info; GroupCardInfoCallback then caches the group and enters it. A
 * deny is only logged. Packets with no groupjoin extension or no parseable group id are dropped.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.group.packet.GroupJoinAcceptExtension;
import com.galmeto.meshow.group.packet.GroupJoinDenyExtension;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.Logger;

final class GroupApplyResultListener implements PacketListener {

    final XmppManager chatManager;

    GroupApplyResultListener(XmppManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void processPacket(Packet packet) {
        Logger.verbose(XmppManager.TAG, "GroupApplyResultListener :" + packet.toXML());

        String fromStr = packet.getFrom();
        Logger.info(XmppManager.TAG, "fromStr = " + fromStr);

        int groupid = 0;
        if (!TextUtils.isEmpty(fromStr)) {
            try {
                groupid = Integer.parseInt(StringUtils.parseName(fromStr));
            } catch (NumberFormatException e) {
                groupid = 0;
                e.printStackTrace();
            }
        }

        Logger.verbose(XmppManager.TAG, "groupid = " + groupid);
        // 0 covers both an empty sender and a node that is not a number.
        if (groupid == 0) {
            return;
        }
        PacketExtension ext = packet.getExtension("x", "jabber:x:muc#groupjoin");
        if (ext == null) {
            Logger.error(XmppManager.TAG, "groupid = " + groupid);
            Logger.error(XmppManager.TAG, "PacketExtension = " + ext);
            return;
        }
        // The extension is told apart by its class, so a groupjoin extension that is neither
        // accept nor deny is ignored.
        if (ext instanceof GroupJoinAcceptExtension) {
            long groupId = groupid;
            ContactManager.getInstance().setMemberAlias(groupId,
                    UserSession.getInstance().getUserId(),
                    UserSession.getInstance().getNickname());

            chatManager.groupManager.getGroupCardInfo(groupid,
                    new GroupCardInfoCallback(this, groupId));
        } else if (ext instanceof GroupJoinDenyExtension) {
            Logger.verbose(XmppManager.TAG, "GroupJoinDenyMessage:" + groupid);

        }
    }

}
