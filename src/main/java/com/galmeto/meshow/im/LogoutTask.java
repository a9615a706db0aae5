/*
 * Background logout that clears the manager's chat store if there is one, empties the contact
 * cache, and then runs the manager's full logout, which removes listeners and closes the
 * connection.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.util.BackgroundTask;

final class LogoutTask extends BackgroundTask
{
	final XmppManager manager;
	
	LogoutTask(XmppManager xmppmanager)
	{
	    manager = xmppmanager;
	}
	
	@Override
	public final void doInBackGround()
	{
	    if (manager.store != null)
	        manager.store.clearAll();
	    ContactManager.getInstance().clear();
	    manager.logout();
	}
}
