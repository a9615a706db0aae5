/*
 * Background task that loads one page of group messages and passes it to a callback. If the store
 * has no refresh pending and no forced reload was asked for, the task sleeps two seconds and
 * queues a fresh copy of itself on the store's task runner instead. It keeps polling this way
 * until a refresh is flagged. Every copy shares the first task's origin, so cancelling that first
 * task stops the whole chain.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

final class LoadDatabaseTask extends BackgroundTask
{
	final GroupMessageStore owner;
	
	private long offset;
	private int count;
	private LoadCallback callback;
	private boolean forceReload;
	/**
	 * Points to the first task of a polling chain; each requeued copy overwrites this, so one
	 * cancel covers every retry.
	 */
	private LoadDatabaseTask origin = this;
	
	public LoadDatabaseTask(final GroupMessageStore owner, 
			final LoadCallback callback, final long offset, final int count,
			final boolean forceReload)
	{
		this.owner = owner;
		this.offset = offset;
		this.count = count;
		this.callback = callback;
		this.forceReload = forceReload;
	}
	
	@Override
	public final void doInBackGround()
	{
		LoadResult tResult = null;
		Logger.info(GroupMessageStore.TAG,"" + owner.groupId + ":asyncLoadDatabase:"
				+ owner.groupId + " doInBackGround:" + owner.offlineActCount);
		if (!this.owner.needsRefresh && !forceReload)
		{
			Logger.info(GroupMessageStore.TAG, "" + owner.groupId + ":offlineActCnt = "
					+ owner.offlineActCount + " and wait for msg...");
			try
			{
				// An interrupted sleep only prints its trace and falls through to the requeue
				// check, so interruption does not end the chain.
				Thread.sleep(2000);
			}
			catch (InterruptedException ignore)
			{
				ignore.printStackTrace();
			}
			if (!this.isCanceled() && !origin.isCanceled())
			{
				LoadDatabaseTask t = new LoadDatabaseTask(this.owner, callback, offset,
						count, forceReload);
				t.origin = origin;
				owner.taskRunner.addTask(t);
			}
			
		}
		else
		{
			// This is the same lock the save and reload tasks take, so the page read does not
			// overlap them.
			synchronized (this.owner.dbHelper.getMessageDbLock())
			{
				tResult = this.owner.loadPage(offset, count,
						forceReload);
			}
			if (callback != null)
			{
				if (!this.isCanceled() && !origin.isCanceled())
				{
					callback.onLoaded(tResult.getItems(), tResult.getIndex());
				}
			}
			if (tResult.getItems() != null)
			{
				// The list is cleared as soon as the callback returns, so a callback that keeps
				// the items must copy them first.
				tResult.getItems().clear();
			}
		}
	}

}
