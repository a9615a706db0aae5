/*
 * Finishes a login once the joined-group list comes back. On success it copies the server's group
 * counts into XmppManager and enters every cached group, starting from that group's last stored
 * message time. It fetches pending join applications for groups the user created, then sets
 * LOGINED and posts IM_LONGINED_MSG. On failure it marks ERROR, waits five seconds and queues a
 * fresh LoginTask with the same account and password, unless the state became CLOSED meanwhile.
 */
package com.galmeto.meshow.im;

import android.os.SystemClock;

import java.util.List;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.group.packet.PagedDiscoverItems;
import com.galmeto.meshow.util.Logger;

final class LoginJoinedGroupsCallback implements ResultCallback {

    final LoginTask loginTask;

    LoginJoinedGroupsCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(ImMessageType type, int rc, Object... data) {
        if (rc == 0 && data != null) {

            loginTask.chatManager.logger.write("loging. getJoinedGroups ok");
            PagedDiscoverItems groups = (PagedDiscoverItems) data[0];
            // The group counts map onto counters: groups the user may still create to
            // canCreateGroupCount, created to createdGroupCount, may still join to
            // canJoinGroupCount, and joined to joinedGroupCount.
            // Group listeners later adjust joinedGroupCount and createdGroupCount.
            loginTask.chatManager.canCreateGroupCount = groups.getCanCreateCount();
            loginTask.chatManager.createdGroupCount = groups.getCreatedCount();
            loginTask.chatManager.canJoinGroupCount = groups.getCanJoinCount();
            loginTask.chatManager.joinedGroupCount = groups.getJoinedCount();
            // The groups entered are those in the group manager's cache; the PagedDiscoverItems
            // result is read here only for its counts.
            List<GroupInfo> entities = loginTask.chatManager.groupManager.getGroupCache().getGroups();
            Logger.verbose(XmppManager.TAG, "===================>getJoinedGroups:" + entities.toString());
            GroupInfo group = null;

            int size = entities.size();
            for (int i = 0; i < size; i++) {
                group = entities.get(i);
                if (group == null) {
                    continue;
                }

                long gid = group.getGroupId();
                // Each group's last stored message time is passed to joinGroup, where
                // GroupCardInfoCallback passes 0.
                long seq = XmppManager.getInstance().getStore().getMessageDatabase(gid).getLastMsgTime();

                int _rc;
                // enter the group once; a group that cannot be entered is skipped
                _rc = loginTask.chatManager.groupManager.joinGroup(gid, seq);
                // A failed entry is logged and the loop moves on; it does not fail the login,
                // which still ends in LOGINED.
                if (_rc != 0) {
                    Logger.error(XmppManager.TAG, "enterGroup " + gid + "failed rc:" + _rc + " and skip");
                    loginTask.chatManager.logger.write("enterGroup " + gid + "failed rc:" + _rc + " and skip");
                }
                Logger.verbose(XmppManager.TAG, "enterGroup rc:" + _rc);
                // For groups this user created, the pending join applications are fetched.
                if (group.getCreateUserId() == UserSession.getInstance().getUserId()) {
                    XmppManager.getUndoGroupJoinRequest(loginTask.chatManager, gid);
                }
            }

            loginTask.chatManager.logger.write("xmpp login complete ");
            Logger.verbose(XmppManager.TAG, "xmpp login complete ");
            loginTask.chatManager.loginState = ConnectionState.LOGINED;
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_LONGINED_MSG, 0));

        } else {
            Logger.error(XmppManager.TAG, "getJoinedGroups failed:" + rc);
            Logger.error(XmppManager.TAG, "getJoinedGroups failed: data" + data);
            loginTask.chatManager.logger.write("loging. getJoinedGroups failed :" + rc);
            // ERROR is set before the sleep, so the retry is stopped only if another thread sets
            // CLOSED during those five seconds.
            loginTask.chatManager.loginState = ConnectionState.ERROR;
            SystemClock.sleep(5000);
            if (loginTask.chatManager.loginState != ConnectionState.CLOSED) {
                // The new task checks the session token again when it runs, so a retry left over
                // from an ended session does nothing.
                LoginTask task = new LoginTask(loginTask.chatManager, loginTask.account, loginTask.password);
                loginTask.chatManager.taskQueue.addTask(task);
            }
        }
    }
}
