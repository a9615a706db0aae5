/*
 * Handles one reply that lists pending join applications for the group given at construction.
 * Applications not already among local unread notifications raise the session unread count. The
 * whole list is saved as notifications, and the last one after sorting becomes a type 13
 * message-box row. The listener removes itself from the connection after any packet, so it serves
 * a single reply.
 */
package com.galmeto.meshow.im;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.group.packet.GroupJoinExtension;
import com.galmeto.meshow.group.packet.GroupJoinListIQ;
import com.galmeto.meshow.contact.store.GroupNotificationStore;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.Logger;

final class UndoGroupJoinListener implements PacketListener {

    final XmppManager chatManager;

    final long groupId;

    UndoGroupJoinListener(XmppManager chatManager, long groupId) {
        this.chatManager = chatManager;
        this.groupId = groupId;
    }

    @Override
    public void processPacket(Packet packet) {
        Logger.info(XmppManager.TAG, "getUndoGroupJoinRequest processPacket: " + packet + "  " + packet.toXML());

        XMPPError error = packet.getError();
        Logger.verbose(XmppManager.TAG, "getUndoGroupJoinRequest error:"

                + error);

        if (packet instanceof GroupJoinListIQ) {
            List<GroupJoinExtension> list = ((GroupJoinListIQ) packet).getItems();
            Logger.verbose(XmppManager.TAG, "getUndoGroupJoinRequest list:" + list);

            int n = 0; // new message on notification page
            int localNewCount = MessageBoxDatabase.getInstance(chatManager.context)
                    .getGroupNewCount(UserSession.getInstance().getUserId());
            GroupNotificationStore store = chatManager.store.getNotificationDatabase();

            // get from db
            if (localNewCount > 0) {
                // Each listed application adds one to n and takes it back when a stored
                // notification has this group and the same applicant: with 3 applications of which
                // one is already stored, n ends at 2.
                List<ChatConversation> localNotifications = store.loadRecentNotifications(localNewCount);
                for (GroupJoinExtension notification : list) {
                    n++;
                    for (ChatConversation notificationConv : localNotifications) {

                        if (notificationConv.getSessionId() == groupId
                                && notificationConv.getPeerId() == notification.getApplication()) {
                            n--;
                            break;
                        }
                    }
                }
                localNotifications.clear();
            } else {
                // With no unread group items recorded, every listed application counts as new.
                n = list.size();
            }
            int newep = UserSession.getInstance().getUnreadCount() + n;
            UserSession.getInstance().setUnreadCount(newep, true);

            // The whole list goes to the store, not only the new applications counted in n.
            store.saveNotificationsAsync(list, groupId);

            if (!list.isEmpty()) {
                // After sorting, the last element is the one written to the message box; the order
                // is whatever GroupJoinExtension's comparison defines.
                Collections.sort(list);
                GroupJoinExtension notification = list.get(list.size() - 1);
                List<ChatMessage> messages = new ArrayList<>();
                ChatMessage message = new ChatMessage();
                message.setUserId(UserSession.getInstance().getUserId());
                message.setContent(notification.getDesc());
                message.setGroupId(groupId);
                // The number of new applications is added to the row's unread count.
                message.setNewCount(n);
                message.setTime(notification.getDate());
                message.setType(13);
                message.setPeerId(notification.getApplication());
                message.setPeerName(notification.getNick());
                messages.add(message);
                MessageBoxDatabase.getInstance(chatManager.context).saveMessages(null, messages);
                messages.clear();
            }

        }

        // Removal runs for every packet, including error replies and packets of other types, so
        // the listener never handles a second reply.
        chatManager.connection.removePacketListener(this);
    }

}
