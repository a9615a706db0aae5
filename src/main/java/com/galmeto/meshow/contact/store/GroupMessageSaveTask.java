/*
 * Background task that, while holding the helper's shared message database lock, asks its group
 * message store to update the unread message record for one user, group and type.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.util.BackgroundTask;

final class GroupMessageSaveTask extends BackgroundTask
{
  final GroupMessageStore owner;
  private long userId;
  private long groupId;
  private int type;

  public GroupMessageSaveTask(GroupMessageStore owner, long userId, long groupId, int type)
  {
    this.owner = owner;
    this.userId = userId;
    this.groupId = groupId;
    this.type = type;
  }

  @Override
  public final void doInBackGround()
  {
    synchronized (this.owner.dbHelper.getMessageDbLock())
    {
      this.owner.updateUnreadMessage(userId, groupId, type);
    }
  }
}
