/*
 * Collects the GroupInfo items of a successful paged disco-items result into the manager's group
 * cache, then forwards the code and the original results to the optional caller callback as
 * getJoinedGroups. On a non-zero code the cache is not touched.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.PagedDiscoverItems;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MyJoinedGroupsCallback
  implements ResultCallback
{
  final MucGroupManager manager;
  final ResultCallback callback;

  MyJoinedGroupsCallback(MucGroupManager manager, ResultCallback resultcallback)
  {
    this.manager = manager;
    callback = resultcallback;
  }

  @Override
  public final void onResult(ImMessageType type, int code, Object... results)
  {
    // Logs the varargs array object, not its elements.
    Logger.info(MucGroupManager.TAG, ">>getMyJoinedGroup onResult:" + code + " , " + results);
    if (code == 0)
    {
      PagedDiscoverItems pageddiscoveritems = (PagedDiscoverItems)results[0];
      List list = new ArrayList();
      for (Iterator iter = pageddiscoveritems.getItems(); iter.hasNext(); )
      {
        GroupInfo groupinfo = (GroupInfo)iter.next();
        Logger.info(MucGroupManager.TAG, "getMyJoinedGroup:" + groupinfo.toString());
        list.add(groupinfo);
      }
      // Each successful result hands the cache a new list built from this result's items.
      manager.groupInfoCache.setGroups(list);
    }
    if (callback != null)
      callback.onResult(ImMessageType.getJoinedGroups, code, results);
  }
}
