/*
 * Reacts to the local user's own status changes in one group chat, as reported by Smack's room
 * user-status callbacks. Every callback only logs, except kicked. For the reasons "kick" and
 * "quit", kicked turns the room address held in jid into a numeric group id and drops that group
 * from the manager's joined-chat map and group cache. It then lowers the shared joined-group count
 * by one and posts a group-state-changed message to the message hub. MucGroupManager.joinGroup
 * adds one instance to a room only after that room's join call returns without throwing.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.UserStatusListener;

final class GroupUserStatusListener implements UserStatusListener {

    /**
     * Same manager whose joinedChats map and groupInfoCache kicked edits.
     */
    final MucGroupManager manager;
    /**
     * Room address this listener was created for; kicked reads this field, not any callback
     * argument, to find the group.
     */
    final String jid;

    GroupUserStatusListener(MucGroupManager manager, String jid) {
        this.manager = manager;
        this.jid = jid;
    }

    @Override
    public final void adminGranted() {
        Logger.info(MucGroupManager.TAG, ">>adminGranted");
    }

    @Override
    public final void adminRevoked() {
        Logger.info(MucGroupManager.TAG, ">>adminRevoked");
    }

    @Override
    public final void banned(String jid, String actor) {
        // The jid parameter shadows the field, so this logs the address passed in by Smack, not
        // the room's address.
        Logger.info(MucGroupManager.TAG, ">>banned" + jid + "," + actor);
    }

    @Override
    public final void kicked(String actor, String reason) {
        Logger.info(MucGroupManager.TAG, "kicked:" + jid + "," + actor + "," + reason);
        if (!TextUtils.isEmpty(jid)) {
            // parseName keeps the part before '@', so a room address whose local part is 12345
            // gives group id 12345; a non-numeric local part leaves groupId at 0, and the block
            // below is skipped.
            String username = StringUtils.parseName(jid);
            long groupId = 0;
            try {
                groupId = Long.parseLong(username);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.info(MucGroupManager.TAG, " groupId = " + groupId);
            if (groupId != 0) {
                // 被群主踢出群 或者主动推出群
                if ("kick".equals(reason)) {
                    Logger.info(MucGroupManager.TAG, " kicked");
                    // Once the group leaves joinedChats, a later enterGroup or joinGroup for it
                    // joins again instead of returning at once.
                    manager.joinedChats.remove(groupId);
                    manager.groupInfoCache.removeGroup(groupId);
                    // Read, lowered by one and written back, so a count of 3 becomes 2.
                    int size = XmppManager.getInstance().getJoinedGroupCount();
                    --size;
                    XmppManager.getInstance().setJoinedGroupCount(size);
                    // The last field of the posted message carries the local user's id.
                    long topic = UserSession.getInstance().getUserId();
                    ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_STATE_CHANGED, 0, "kick", groupId, topic));

                } else if ("quit".equals(reason)) {
                    // Same clean-up as for a kick; only the reason string in the posted message
                    // differs. Any reason other than "kick" or "quit" changes nothing.
                    Logger.info(MucGroupManager.TAG, "quit");
                    manager.joinedChats.remove(groupId);
                    manager.groupInfoCache.removeGroup(groupId);
                    int size = XmppManager.getInstance().getJoinedGroupCount();
                    --size;
                    XmppManager.getInstance().setJoinedGroupCount(size);
                    long topic = UserSession.getInstance().getUserId();
                    ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_STATE_CHANGED, 0, "quit", groupId, topic));
                }

            }
        }

    }

    @Override
    public final void membershipGranted() {
        Logger.info(MucGroupManager.TAG, ">>membershipGranted");
    }

    @Override
    public final void membershipRevoked() {
        Logger.info(MucGroupManager.TAG, ">>membershipRevoked");
    }

    @Override
    public final void moderatorGranted() {
        Logger.info(MucGroupManager.TAG, ">>moderatorGranted");
    }

    @Override
    public final void moderatorRevoked() {
        Logger.info(MucGroupManager.TAG, ">>moderatorRevoked");
    }

    @Override
    public final void ownershipGranted() {
        Logger.info(MucGroupManager.TAG, "ownershipGranted");
    }

    @Override
    public final void ownershipRevoked() {
        Logger.info(MucGroupManager.TAG, ">>ownershipRevoked");
    }

    @Override
    public final void voiceGranted() {
        Logger.info(MucGroupManager.TAG, ">>voiceGranted");
    }

    @Override
    public final void voiceRevoked() {
        Logger.info(MucGroupManager.TAG, ">>voiceRevoked");
    }
}
