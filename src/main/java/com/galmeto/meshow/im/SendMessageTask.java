/*
 * Sends one ChatMessage, from doInBackGround, to a group chat already held in joinedChats. The
 * message is serialised with toXml as a plain message body. The outcome is logged with the group
 * id and reported once to an optional ResultCallback under sendGroupMessage, with no data.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Sends one message to a joined group; the body is the message XML.
 */
final class SendMessageTask extends BackgroundTask {
    final MucGroupManager manager;
    private long groupId;
    private ChatMessage message;
    private ResultCallback callback;

    SendMessageTask(MucGroupManager manager, long groupId, ChatMessage message, ResultCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void doInBackGround() {
        // Codes match KickUserTask: -101 when the group is not joined, the XMPP error code or -1,
        // and -100 when the connection rejects the send.
        int code;
        // This task never joins a group, so a group missing from joinedChats fails with -101
        // before any packet is built.
        MultiUserChat chat = (MultiUserChat) manager.joinedChats.get(groupId);
        if (chat == null) {
            code = -101;
        } else {
            try {
                // createMessage gives a groupchat message addressed to the room, so only the body
                // needs setting.
                Message packet = chat.createMessage();
                packet.setBody(message.toXml());
                chat.sendMessage(packet);
                code = 0;
            } catch (XMPPException e) {
                e.printStackTrace();
                code = -1;
                // Example: an XMPPException carrying error 403 reports 403; one with no XMPPError
                // reports -1.
                if (e.getXMPPError() != null)
                    code = e.getXMPPError().getCode();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                code = -100;
            }
        }
        Logger.info(MucGroupManager.TAG, "sendMessage " + groupId + " rc:" + code);
        if (callback != null) {
            callback.onResult(ImMessageType.sendGroupMessage, code);
        }
    }
}
