/*
 * Background task that, under the helper's shared message database lock, asks the store to set the
 * read flag for one key; the flag is always true.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.util.BackgroundTask;

final class GroupSaveTask extends BackgroundTask
{
  final GroupMessageStore owner;
  private  String key;
  private boolean flag;

  public GroupSaveTask(GroupMessageStore owner, String key)
  {
    this.owner = owner;
    this.key = key;
    this.flag = true;
  }

  @Override
  public final void doInBackGround()
  {
    synchronized (this.owner.dbHelper.getMessageDbLock())
    {
      this.owner.updateReadFlag(key, flag);
    }
  }
}
