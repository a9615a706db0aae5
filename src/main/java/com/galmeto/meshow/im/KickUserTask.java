/*
 * Background task that kicks one user from a room the manager has joined and reports the outcome
 * to the optional callback as kickUser. The codes are -101 when the room is not in joinedChats, 0
 * on success, the XMPP error code (or -1 without one) on an XMPP failure, and -100 on an
 * IllegalStateException.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

final class KickUserTask extends BackgroundTask
{
  private long userId;
  private long roomId;
  private ResultCallback callback;
  final MucGroupManager manager;

  KickUserTask(MucGroupManager manager, long roomId, long userId, ResultCallback resultcallback)
  {
    this.manager = manager;
    this.roomId = roomId;
    this.userId = userId;
    callback = resultcallback;
  }

  @Override
  public final void doInBackGround()
  {
    Logger.info(MucGroupManager.TAG, "GroupKickTask doInBackGround");
    MultiUserChat multiuserchat = (MultiUserChat)manager.joinedChats.get(roomId);
    if (multiuserchat == null)
    {
      if (callback != null)
      {
        callback.onResult(ImMessageType.kickUser, -101, new Object[0]);
      }
    }
    else
    {
      int i;
      try
      {
        // The user id is passed as the nickname in decimal form, so the occupant is only found if
        // its room nickname is that id.
        multiuserchat.kickParticipant(String.valueOf(userId), "kick");
        i = 0;
      }
      catch (XMPPException e)
      {
        e.printStackTrace();
        i = -1;
        if (e.getXMPPError() != null)
          i = e.getXMPPError().getCode();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        i = -100;
      }
      if (callback != null)
      {
        // The user id comes back as results[0], autoboxed, on failure too; the not-joined case
        // sends no results.
        callback.onResult(ImMessageType.kickUser, i, userId);
      }
    }
  }
}
