/*
 * Background task that writes a batch of messages into the group store while holding the message
 * database lock, passing the refresh flag through to the save.
 */
package com.galmeto.meshow.contact.store;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.util.BackgroundTask;

final class SaveTask extends BackgroundTask
{
	final GroupMessageStore owner;
	
	private List pending;
	private LoadListener listener;
	private boolean refresh;
	
	public SaveTask(final GroupMessageStore owner, 
			final List messages, final boolean isRefresh)
	{
		this.owner = owner;
		// Copies the caller's list so that later changes to it do not alter the batch, and clears
		// the copy once the save is done.
		this.pending = new ArrayList(messages);
		this.listener = null;
		this.refresh = isRefresh;
	}
	

	@Override
	public final void doInBackGround()
	{
		synchronized (this.owner.dbHelper.getMessageDbLock())
		{
			GroupMessageStore.saveMessages(this.owner, this.pending, this.refresh);
		}
		
		if (listener != null)
		{
			LoadListener current = this.listener;
		}

		this.pending.clear();
	}

}
