/*
 * Handles notice that a group was destroyed, reading the group id from the sender's node and the
 * creator's user id from its resource. The local chat is left and removed from the group manager
 * and its cache. The joined counter is lowered, and so is the created counter when the creator is
 * this user. IM_GROUP_STATE_CHANGED is then posted with "destroy".
 */
package com.galmeto.meshow.im;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

final class GroupDestroyedListener implements PacketListener {

    final XmppManager chatManager;

    GroupDestroyedListener(XmppManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void processPacket(Packet packet) {
        Logger.verbose(XmppManager.TAG, "groupDestroyedListener:" + packet.toXML());

        String fromStr = packet.getFrom();
        String groupStr = StringUtils.parseName(fromStr);
        String useridStr = StringUtils.parseResource(fromStr);
        long groupid = 0;
        long userid = 0;
        try {
            groupid = Long.parseLong(groupStr);
            userid = Long.parseLong(useridStr);
        } catch (NumberFormatException e) {
            userid = 0;
            e.printStackTrace();
        }
        Logger.verbose(XmppManager.TAG, "destroy groupid:" + groupid);
        Logger.verbose(XmppManager.TAG, "createUserid :" + userid);
        if (groupid == 0 || userid == 0) {
            return;
        }

        MultiUserChat muc = chatManager.groupManager.getChat(groupid);
        if (muc != null) {
            muc.leave();
        }
        chatManager.groupManager.removeChat(groupid);
        chatManager.groupManager.getGroupCache()
                                .removeGroup(groupid);

        long myUserId = UserSession.getInstance()
                                         .getUserId();

        // The counters are clamped at zero: a count of 0 goes to -1 and back to 0, so a destroy
        // seen with the count already at 0 leaves it at 0.
        --chatManager.joinedGroupCount;
        if (chatManager.joinedGroupCount == -1) {
            chatManager.joinedGroupCount = 0;
        }
        // createdGroupCount is lowered only when this user created the destroyed group.
        if (userid == myUserId) {
            --chatManager.createdGroupCount;
            if (chatManager.createdGroupCount == -1) {
                chatManager.createdGroupCount = 0;
            }
        }

        ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_STATE_CHANGED,
                0, "destroy", groupid, userid));

        Logger.verbose(XmppManager.TAG, "group:" + groupid + " has be destroyed");
    }
}
