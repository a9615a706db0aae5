/*
 * Receives member menu actions, with codes -1 name, 1 gift, 2 chat, 3 kick, 4 shut up, 5 kick one
 * minute.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface MemMenuActionListener
{
  public abstract void onMemAction(int actionKind, long memId, String memName, boolean canManage);
}
