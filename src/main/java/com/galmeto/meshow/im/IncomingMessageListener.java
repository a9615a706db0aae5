/*
 * Turns each incoming one-to-one chat message into a ChatMessage row for the sender's conversation
 * and saves it through the message store, with the chat manager as the save callback. The sender
 * id comes from the node part of the from address; if it is not a number, the message is logged
 * and dropped. The session's unread count then rises by one.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

final class IncomingMessageListener
        implements MessageListener
{
    final PrivateChatManager chatManager;

    IncomingMessageListener(PrivateChatManager chatmanager)
    {
        chatManager = chatmanager;
    }

    @Override
    public final void processMessage(Chat chat, Message message)
    {
	    String s;
	    long friendId = 0L;
	    s = StringUtils.parseName(message.getFrom());	    
	    try
	    {
	      // Example: a from address of "12345@host/res" gives node "12345" and friendId 12345; a
	      // non-numeric node throws, which ends processing here.
	      friendId = Long.parseLong(s);
	    } catch (Exception e) {
		  	Logger.error(PrivateChatManager.TAG, "processMessage but " + e.getMessage());
		  	return;
	    }
	    
	    long from = friendId;
	    ChatMessage chatMsg = new ChatMessage();
	    chatMsg.setType(11);
	    chatMsg.setPeerId(from);
	    chatMsg.setContent(message.getBody());
	    chatMsg.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
	    chatMsg.setTime(Long.valueOf(System.currentTimeMillis()));
	    chatMsg.setPeerName(String.valueOf(friendId));
	    // Marks one new message for this conversation.
	    chatMsg.setNewCount(1);
	    ArrayList list = new ArrayList();
	    list.add(chatMsg);
	    // Saved as the friend's message box row; onSaved then posts IM_PRIVATE_CHAT_MSG.
	    chatManager.messageStore.saveMessages(chatManager, list);
	    // The count is raised here whether or not the save succeeds; onSaved does not touch it.
	    UserSession.getInstance().setUnreadCount(UserSession.getInstance().getUnreadCount() + 1, true);
    }
}
