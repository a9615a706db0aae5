/*
 * Background task that reloads the group store's data while holding the message database lock, so
 * it does not overlap the load and save tasks that take the same lock.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.util.BackgroundTask;

final class ReloadTask extends BackgroundTask
{
	final GroupMessageStore manager;
	
	ReloadTask(final GroupMessageStore gm)
	{
		this.manager = gm;
	}
	
	@Override
	public final void doInBackGround()
	{
		synchronized (this.manager.dbHelper.getMessageDbLock()) 
		{
			GroupMessageStore.reloadData(this.manager);
		}
	}

}
