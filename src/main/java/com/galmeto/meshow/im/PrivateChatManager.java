/*
 * Owns the one-to-one chat side of a connection. The constructor registers a chat listener so each
 * new Smack chat gets the shared IncomingMessageListener. sendMessage sends text and stores the
 * outgoing line, and incoming lines are stored by that listener. Both routes save through the
 * message box database with this object as the SaveCallback, and onSaved turns a successful save
 * into an IM_PRIVATE_CHAT_MSG event on the hub. XmppManager.logout calls removeListener to detach
 * the chat listener.
 */
package com.galmeto.meshow.im;

import android.content.Context;

import java.util.ArrayList;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.message.SaveCallback;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPConnection;

public class PrivateChatManager implements SaveCallback {
	
	final static String TAG = PrivateChatManager.class.getSimpleName();

    /**
     * Field initialisers run before the constructor body, so the listener exists by the time the
     * constructor registers it.
     */
    private ChatCreatedListener chatListener = new ChatCreatedListener(this);
    private XMPPConnection connection;
    MessageBoxDatabase messageStore;
    private Context context;
    /**
     * One instance shared by every chat; ChatCreatedListener attaches it to each new one.
     */
    MessageListener messageListener = new IncomingMessageListener(this);
    
    public PrivateChatManager(Context context, XMPPConnection connection){
    	
    	this.context = context;
    	this.connection =  connection;
    	
    	messageStore = MessageBoxDatabase.getInstance(context);
    	connection.getChatManager().addChatListener(this.chatListener);
    }

    /**
     * Sends a chat message to the user's android resource and keeps it as the latest line of
     * that conversation. Returns false when the connection refuses it.
     */
    public final boolean sendMessage(long userId, String text) {
    	try {
    		// A new Chat is created for each send, and Smack reports it to the chat listener,
    		// which attaches the message listener to it as well.
    		connection.getChatManager().createChat(MessageParser.getResourceAddress(userId), null).sendMessage(text);
    	} catch (XMPPException e) {
    		Logger.error(TAG, "sendMessage:" + e.getMessage());
    		return false;
    	} catch (IllegalStateException e) {
    		Logger.error(TAG, "sendMessage:" + e.getMessage());
    		return false;
    	}
    	// The line is stored only after a successful send; unlike incoming lines, newCount is not
    	// set.
    	com.galmeto.meshow.model.ChatMessage chatMsg = new com.galmeto.meshow.model.ChatMessage();
    	chatMsg.setType(11);
    	chatMsg.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
    	chatMsg.setPeerId(userId);
    	chatMsg.setPeerName(String.valueOf(userId));
    	chatMsg.setContent(text);
    	chatMsg.setTime(Long.valueOf(System.currentTimeMillis()));
    	ArrayList list = new ArrayList();
    	list.add(chatMsg);
    	// onSaved then posts the saved list to the hub.
    	messageStore.saveMessages(this, list);
    	return true;
    }

    final void removeListener() {
    	connection.getChatManager().removeChatListener(this.chatListener);
    }
	
	@Override
	public final void onSaved(boolean isSaved, ArrayList message) {
		// A copy of the saved list is posted, so listeners get a list separate from the one the
		// store passed in; failed saves are only logged.
		if (isSaved) {
			ImMessageHub.getInstance().post(
					new XmppMessage(
							ImMessageType.IM_PRIVATE_CHAT_MSG, 0, 
							new ArrayList(message)));
		} else {
			Logger.error(
					TAG, 
					"onUpdateMessage:" + isSaved);
		}
		
	}
}
