package com.galmeto.meshow.im;

import java.util.ArrayList;
import java.util.Collection;

import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Wraps the connection's roster. The listener is registered in the constructor, so removeListener
 * must be called before the connection is dropped.
 */
public class RosterManager {
	
	final static String TAG = RosterManager.class.getSimpleName();
	private XMPPConnection connection;
	RosterListener rosterListener = new RosterChangeListener(this);
	 
	RosterManager(XMPPConnection connection){
		this.connection = connection;
		connection.getRoster().addRosterListener(rosterListener);
	}
	
	final void removeListener(){
		connection.getRoster().removeRosterListener(rosterListener);
	}
	
	/**
	 * Only entries with subscription type "both" become friends, once their contact is cached; the
	 * callback hears of each one loaded later. The list is empty when not logged in. The node of
	 * each roster JID must parse as a long, or Long.valueOf throws.
	 */
	public final ArrayList getFriends(ContactCallback callback){
		ArrayList friends = new ArrayList();
		if (XmppManager.getInstance().isLogined())
		{
			Collection<RosterEntry> set = connection.getRoster().getEntries();
			for (RosterEntry item : set) {
				Logger.info(TAG, "RosterEntry:" + item.toString());
				if (item.getType().toString().equals("both")) {
					ChatUserInfo contact = ContactManager.getInstance()
							.getContact(Long.valueOf(StringUtils.parseName(item.getUser())).longValue(), callback);
					if (contact != null)
						friends.add(contact);
				}
			}
		}
		return friends;
	}
}
