/*
 * Handles an incoming application to join one of the user's groups; packets without the groupjoin
 * extension are ignored. The group id comes from the node of the sender address, and the
 * applicant, reason, nick and date come from the extension. The application is checked against
 * locally stored unread notifications to decide whether the unread count grows. It is then saved
 * as a notification, written as a type 13 message-box row, and announced on ImMessageHub as
 * IM_MSGBOX_GROUP_REFRESH and IM_APPLY_JOIN_GROUP.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.group.packet.GroupJoinExtension;
import com.galmeto.meshow.contact.store.GroupNotificationStore;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.Logger;

final class GroupApplyListener implements PacketListener {

    final XmppManager chatManager;

    GroupApplyListener(XmppManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void processPacket(Packet packet) {
        Logger.verbose(XmppManager.TAG, "groupApplyListener:" + packet.toXML());
        GroupJoinExtension ext = (GroupJoinExtension) packet.getExtension("x", "jabber:x:muc#groupjoin");
        if (ext != null) {
            String fromStr = packet.getFrom();
            Logger.info(XmppManager.TAG, "fromStr = " + fromStr);

            int groupid = 0;
            if (!TextUtils.isEmpty(fromStr)) {
                try {
                    // The node of an address such as 7@host/res is 7; an empty sender or a
                    // non-numeric node leaves groupid at 0.
                    groupid = Integer.parseInt(StringUtils.parseName(fromStr));
                } catch (NumberFormatException e) {
                    groupid = 0;
                    e.printStackTrace();
                }
            }
            int fromUserid = ext.getApplication();
            String reason = ext.getDesc();
            String name = ext.getNick();
            long time = ext.getDate();

            Logger.verbose(XmppManager.TAG, "groupid = " + groupid);
            Logger.verbose(XmppManager.TAG, "fromUserid = " + fromUserid);
            Logger.verbose(XmppManager.TAG, "name = " + name);
            Logger.verbose(XmppManager.TAG, "reason = " + reason);
            Logger.verbose(XmppManager.TAG, "time = " + time);

            GroupNotificationStore store = chatManager.store.getNotificationDatabase();

            boolean markNew = true;
            int localNewCount = MessageBoxDatabase.getInstance(chatManager.context)
                    .getGroupNewCount(UserSession.getInstance().getUserId());
            // get from db
            if (localNewCount > 0) {
                // Stored notifications are checked only when the message box reports unread group
                // items; with none, the application always counts as new.
                List<ChatConversation> localNotifications = store.loadRecentNotifications(localNewCount);

                for (ChatConversation notification : localNotifications) {
                    // A stored notification with the same group and the same applicant marks a
                    // repeated application, so it does not raise the unread count: a second
                    // application by user 42 to group 7 leaves the count as it was and gets
                    // newCount 0.
                    if (notification.getSessionId() == groupid && notification.getPeerId() == ext.getApplication()) {
                        markNew = false;
                        break;
                    }

                }
                localNotifications.clear();
            }
            if (markNew) {
                // Inside this branch markNew is true, so the session unread count rises by exactly
                // one.
                int newep = UserSession.getInstance().getUnreadCount() + (markNew ? 1 : 0);
                UserSession.getInstance().setUnreadCount(newep, true);
            }

            List<GroupJoinExtension> exts = new ArrayList<>();
            exts.add(ext);
            // The extension is wrapped in a one-element list because the store takes a list of
            // notifications for one group.
            store.saveNotificationsAsync(exts, groupid);
            exts.clear();

            List<ChatMessage> messages = new ArrayList<>();
            ChatMessage message = new ChatMessage();
            message.setUserId(UserSession.getInstance().getUserId());
            message.setContent(ext.getDesc());
            message.setGroupId(groupid);
            // 1 adds the application to the row's unread count; 0 means it was already among the
            // unread notifications.
            message.setNewCount(markNew ? 1 : 0);
            message.setTime(ext.getDate());
            // Type 13 is the same row type UndoGroupJoinListener writes for the applications it
            // receives.
            message.setType(13);
            message.setPeerId(ext.getApplication());
            message.setPeerName(ext.getNick());
            messages.add(message);
            MessageBoxDatabase.getInstance(chatManager.context).saveMessages(null, messages);
            messages.clear();
            // The posted message is the same object just saved, carrying its newCount of 0 or 1.
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_MSGBOX_GROUP_REFRESH, 0, message));

            ChatConversation conversation = new ChatConversation(ext);
            conversation.setSessionId(groupid);
            ImMessageHub.getInstance().post(new XmppMessage(ImMessageType.IM_APPLY_JOIN_GROUP, 0, conversation));
        }

    }

}
