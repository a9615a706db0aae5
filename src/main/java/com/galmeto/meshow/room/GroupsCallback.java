/*
 * Result callback for a group list request. On success it keeps only the groups created by the
 * owner id, sets an item click listener for that filtered list and posts an update task to the
 * handler. An empty filtered list sends message 2 instead, and a nonzero code sends message 1
 * carrying a server-error string. GroupsHandler acts on both codes.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class GroupsCallback implements ResultCallback {
    final RoomGroups groups;

    GroupsCallback(RoomGroups roomGroups) {
        groups = roomGroups;
    }

    @Override
    public final void onResult(ImMessageType type, int code, Object... obj) {
        Logger.info(groups.logTag, type + " : " + code);

        if (code == 0) {
            // The first result argument is copied into a new list before filtering.
            List<GroupInfo> list = new ArrayList<GroupInfo>((List<GroupInfo>) obj[0]);

            List<GroupInfo> myGroups = new ArrayList<GroupInfo>();
            for (GroupInfo group : list) {
                if (group.getCreateUserId() == groups.ownerId) {
                    myGroups.add(group);
                }
            }

            if (myGroups.size() > 0) {
                groups.listView.setOnItemClickListener(new GroupItemClickListener(this, myGroups));
                groups.handler.post(new GroupsUpdateTask(groups, myGroups));
            } else {
                Message msg = groups.handler.obtainMessage(2);
                groups.handler.sendMessage(msg);
            }
        } else {
            Message msg = groups.handler.obtainMessage(1);
            // arg1 carries the string resource that GroupsHandler shows as a toast.
            msg.arg1 = R.string.kk_error_server_rc;
            groups.handler.sendMessage(msg);
        }
    }
}
