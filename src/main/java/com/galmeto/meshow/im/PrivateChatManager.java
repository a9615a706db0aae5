package com.galmeto.meshow.im;

import android.content.Context;

import java.util.ArrayList;

import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.message.MessageDatabase2;
import com.galmeto.meshow.message.SaveCallback;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Acts as the save callback for private messages and holds the chat listeners for one connection.
 */
public class PrivateChatManager implements SaveCallback {
	
	final static String TAG = PrivateChatManager.class.getSimpleName();

    private ChatCreatedListener chatListener = new ChatCreatedListener(this);
    private XMPPConnection connection;
    private MessageDatabase2 messageStore;
    private Context context;
    MessageListener messageListener = new IncomingMessageListener(this);
    
    public PrivateChatManager(Context context, XMPPConnection connection){
    	
    	this.context = context;
    	this.connection =  connection;
    	
    	messageStore = new MessageDatabase2(context, (byte) 0);
    }

    final void removeListener() {
    	connection.getChatManager().removeChatListener(this.chatListener);
    }
	
	/**
	 * After a successful save, a copy of the messages is posted to the hub as IM_PRIVATE_CHAT_MSG
	 * with code 0. A failed save is only logged.
	 */
	@Override
	public final void onSaved(boolean isSaved, ArrayList message) {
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
