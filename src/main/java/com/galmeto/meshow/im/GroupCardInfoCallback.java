/*
 * Completes an accepted join application once the group's card info arrives. On success the group
 * is copied into the group cache and entered. A successful entry raises the joined-group counter
 * and posts IM_GROUP_STATE_CHANGED with "in", the group id and the user id. A failed lookup is
 * only logged.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

final class GroupCardInfoCallback implements ResultCallback {

    /**
     * The XmppManager is reached through the listener's own chatManager field.
     */
    final GroupApplyResultListener listener;
    final long groupId;

    GroupCardInfoCallback(GroupApplyResultListener listener, long groupId) {
        this.listener = listener;
        this.groupId = groupId;
    }

    @Override
    public void onResult(ImMessageType type, int rc, Object... data) {
        Logger.verbose(XmppManager.TAG, "getGroupCardInfo " + groupId + " , " + rc);
        if (rc == 0) {
            // update group card info
            GroupInfo groupentity = new GroupInfo((GroupInfo) data[0]);
            listener.chatManager.groupManager.getGroupCache()
                                                .addGroup(groupentity);
            // rc now holds the join result; 0 is passed where LoginJoinedGroupsCallback passes the
            // group's last stored message time.
            rc = listener.chatManager.groupManager.joinGroup(groupId, 0L);

            Logger.verbose(XmppManager.TAG, "GroupJoinAgreedMessage:" + groupId + ",rc:" + rc);
            if (rc == 0) {
                ++listener.chatManager.joinedGroupCount;
                long userId = UserSession.getInstance().getUserId();
                ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_GROUP_STATE_CHANGED,
                        0, "in", groupId, userId));
            }
        } else {
            Logger.error(XmppManager.TAG, "getGroupCardInfo:" + rc);
        }

    }

}
