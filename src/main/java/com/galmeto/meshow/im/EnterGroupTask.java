/*
 * Background task that joins one group through the manager and passes the join result code to the
 * optional callback as enterGroup.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.BackgroundTask;

final class EnterGroupTask extends BackgroundTask
{
  private long groupId;

  private ResultCallback callback;
  private long userId;
  final MucGroupManager manager;
  
  EnterGroupTask(MucGroupManager manager, long groupId, long userId, ResultCallback resultcallback)
  {
    this.manager = manager;
    this.groupId = groupId;
    callback = resultcallback;
    this.userId = userId;
  }

  @Override
  public final void doInBackGround()
  {
    int rc = manager.joinGroup(groupId, userId);
    if (callback != null)
      callback.onResult(ImMessageType.enterGroup, rc, new Object[0]);
  }

  @Override
  public final boolean equals(Object obj)
  {
    // Equality looks only at the group id, so two tasks for the same group compare equal whatever
    // their user or callback.
    return (obj != null) && ((obj instanceof EnterGroupTask)) && (((EnterGroupTask)obj).groupId == groupId);
  }
}
