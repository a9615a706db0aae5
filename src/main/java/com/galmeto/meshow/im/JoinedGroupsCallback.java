/*
 * Turns a paged disco-items result into a plain list of GroupInfo and forwards it to the optional
 * caller callback as getJoinedGroups with the same code. On a non-zero code the results are not
 * read and the list stays empty.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.PagedDiscoverItems;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class JoinedGroupsCallback
  implements ResultCallback
{
  final MucGroupManager manager;
  final ResultCallback callback;

  JoinedGroupsCallback(MucGroupManager manager, ResultCallback resultcallback)
  {
    this.manager = manager;
    callback = resultcallback;
  }

  @Override
  public final void onResult(ImMessageType type, int code, Object... results)
  {
    List groups = new ArrayList();
    if (code == 0)
    {
      // On success, results[0] must be a PagedDiscoverItems whose items are all GroupInfo, or the
      // casts throw.
      PagedDiscoverItems pageddiscoveritems = (PagedDiscoverItems)results[0];
      for (Iterator iter = pageddiscoveritems.getItems(); iter.hasNext(); )
      {
        GroupInfo groupinfo = (GroupInfo)iter.next();
        Logger.info(MucGroupManager.TAG, "getJoinedGroup:" + groupinfo.toString());
        groups.add(groupinfo);
      }

    }
    if (callback != null)
      callback.onResult(ImMessageType.getJoinedGroups, code, groups);
  }
}
