/*
 * Handles each incoming group chat packet by reading the group id from the name part of the sender
 * address and the sender's user id from its resource part. The body is parsed into a chat message
 * and stored in that group's message store. Delayed packets are stored as history only, while live
 * ones also feed the unread count, the message box database and two hub posts. Each stored message
 * then goes through the group's push rule, taken from the cached settings or, when none is cached,
 * fetched with getGroupCardInfo and applied in ChatCallback. Packets whose ids don't parse to
 * nonzero numbers, or whose body doesn't parse, are logged and dropped.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.GroupMessageStore;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.Logger;

final class ChatPacketListener implements PacketListener {
    final MucGroupManager chatManager;

    ChatPacketListener(MucGroupManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public final void processPacket(Packet packet) {
        // Zero marks an id that could not be read; the check further down drops the packet if
        // either id is still zero.
        long fromId = 0;
        long toId = 0;
        Logger.info(MucGroupManager.TAG, "processPacket:" + packet.toXML());
        // Any packet that is not a Message throws ClassCastException here.
        Message message = (Message) packet;
        String from = message.getFrom();
        String body = message.getBody();

        Logger.info(MucGroupManager.TAG, "from:" + from);
        Logger.info(MucGroupManager.TAG, "body:" + body);

        long time;
        boolean history = false;
        // Live packets (no delay extension) get the local receive time, and delayed ones start at
        // 0 and take the stamp below; a delay extension that is not a DelayInformation leaves time
        // at 0 and history false.
        time = message.getExtension("jabber:x:delay") == null ? System.currentTimeMillis() : 0;
        if (time == 0) {
            // delayed (offline) messages carry their timestamp in the delay extension
            PacketExtension ext = message.getExtension("jabber:x:delay");
            if (ext != null && ext instanceof DelayInformation) {
                DelayInformation df = (DelayInformation) ext;
                time = df.getStamp().getTime();
                history = true;
            }
        }
        String idPart;
        if (!TextUtils.isEmpty(from)) {
            // Example: from "3021@muc/88" gives toId 3021 (the group) and fromId 88 (the sender).
            idPart = StringUtils.parseName(from);
            try {
                // A failed parse prints the trace and leaves the id at 0, which ends the method
                // below.
                toId = Long.parseLong(idPart);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            idPart = StringUtils.parseResource(from);
            try {
                fromId = Long.parseLong(idPart);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        if (fromId == 0 || toId == 0) {
            Logger.error(MucGroupManager.TAG, "fromId:" + fromId);
            Logger.error(MucGroupManager.TAG, "toId:" + toId);
            return;
        }
        Logger.info(MucGroupManager.TAG, "time:" + time);

        ChatMessage chatMessage = MessageParser.parseGroupMessage(
                this.chatManager.context, body);

        if (chatMessage != null) {
            // The sender id is stored through setSendTime and the group id through setRecvTime;
            // later code reads getSendTime back as the sender.
            chatMessage.setSendTime(fromId);
            chatMessage.setRecvTime(toId);
            // A timestamp already carried in the body wins over the packet's time.
            if (chatMessage.getTimestamp() == 0)
                chatMessage.setTimestamp(time);

            if (packet.getError() == null) {
                // Level 6 marks a packet without an error and 5 one with an error; the rest of
                // this method treats both alike.
                chatMessage.setLevel(6);
            } else {
                Logger.info(MucGroupManager.TAG, "msg error:"
                        + packet.getError().toXML());
                chatMessage.setLevel(5);
            }

            Logger.info(MucGroupManager.TAG, "chatMessage:"
                    + chatMessage.toXml());

            // Store for group toId, created on first use and cached by ChatDatabaseHelper.
            GroupMessageStore groupMessageStore = XmppManager
                    .getInstance().getStore().getMessageDatabase(toId);
            if (history) {
                // History goes only into the group store: no unread count, message box row or hub
                // post, though it still reaches the push check below.
                groupMessageStore.addMessage(chatMessage);
            } else {
                // skip notices about the current user quitting or destroying the group
                if (chatMessage.getMsgType() == 10) {
                    ChatSystemMessage chatSystemMessage = (ChatSystemMessage) chatMessage;
                    if ((TextUtils.equals(chatSystemMessage.getReason(), "quit")
                            && chatMessage.getSendTime() == UserSession
                                    .getInstance().getUserId())
                            || (TextUtils.equals(chatSystemMessage.getReason(), "destroy")
                                    && chatMessage.getSendTime() == UserSession
                                            .getInstance().getUserId()))
                        return;
                }

                List<ChatMessage> chatMsgList = new ArrayList<ChatMessage>();
                chatMsgList.add(chatMessage);
                groupMessageStore.addMessages(chatMsgList);
                chatMsgList.clear();

                int newMsg = 0;
                // The user's own messages count 0 unread, except system messages (type 10), which
                // count 1 even when the current user sent them; a message from any other user
                // counts 1.
                if (chatMessage.getMsgType() != 10
                        && fromId == UserSession.getInstance()
                                .getUserId()) {
                    newMsg = 0;
                } else {
                    newMsg = 1;
                }

                com.galmeto.meshow.model.ChatMessage msg = new com.galmeto.meshow.model.ChatMessage(
                        chatMessage, newMsg);
                int unread = UserSession.getInstance()
                        .getUnreadCount();
                unread = unread + newMsg;
                // The message box entry carries the same 0 or 1 that is added here to the session
                // unread count.
                UserSession.getInstance().setUnreadCount(unread, true);

                // Posting order: message box refresh, then the box row is saved, then
                // IM_MUC_CHAT_MSG with the parsed message.
                ImMessageHub.getInstance().post(
                        new XmppMessage(ImMessageType.IM_MSGBOX_MSG_REFRESH, 0, msg));

                ArrayList<com.galmeto.meshow.model.ChatMessage> msgList = new ArrayList<com.galmeto.meshow.model.ChatMessage>();
                msgList.add(msg);
                MessageBoxDatabase.getInstance(chatManager.context).saveMessages(null, msgList);
                msgList.clear();

                ImMessageHub.getInstance().post(
                        new XmppMessage(ImMessageType.IM_MUC_CHAT_MSG, 0, chatMessage));
            }

            // 各种条件判断是否是推送消息
            if (this.chatManager.groupPushSettings.get(Long.valueOf(toId)) != null) {
                // Notify when the group's pushType is 0, or when pushType is 1 and fromId equals
                // ownerId.
                boolean isOnlyOne = ((GroupPushSetting) this.chatManager.groupPushSettings
                        .get(Long.valueOf(toId))).pushType == 0
                        || (((GroupPushSetting) this.chatManager.groupPushSettings
                                .get(Long.valueOf(toId))).pushType == 1 && fromId == ((GroupPushSetting) this.chatManager.groupPushSettings
                                .get(Long.valueOf(toId))).ownerId);

                Logger.info(MucGroupManager.TAG,
                        "notifySet = "
                                + ((GroupPushSetting) this.chatManager.groupPushSettings
                                        .get(Long.valueOf(toId))).pushType);
                Logger.info(MucGroupManager.TAG,
                        "ownerid = "
                                + ((GroupPushSetting) this.chatManager.groupPushSettings
                                        .get(Long.valueOf(toId))).ownerId);
                Logger.info(MucGroupManager.TAG, "notify = "
                        + isOnlyOne);
                // History messages reach this check too, so loading offline messages can raise one
                // notification for each message that passes the rule.
                if (isOnlyOne)
                    MucGroupManager.showNotification(this.chatManager, chatMessage);

            } else {
                // With no cached setting the decision is put off: ChatCallback applies the rule
                // once the group card result comes back with code 0.
                ChatCallback chatCallback = new ChatCallback(this,
                        toId, fromId, chatMessage);
                this.chatManager.getGroupCardInfo(toId, chatCallback);
            }
        } else {
            // The body could not be turned into a message, so nothing is stored, posted or
            // notified.
            Logger.error(MucGroupManager.TAG, "undefine chat message : " + body);
        }
    }
}
