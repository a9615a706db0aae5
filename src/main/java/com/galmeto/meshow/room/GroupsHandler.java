/*
 * Handles messages from GroupsCallback on the groups screen. Code 1 shows a toast of the string
 * resource in arg1 when it is positive. Code 2 refreshes the screen and shows the empty view, and
 * any other code does nothing.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class GroupsHandler
        extends Handler {
    final RoomGroups groups;

    GroupsHandler(RoomGroups groups) {
        this.groups = groups;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 > 0) {
                    MeshowUtil.showToastRes(this.groups, msg.arg1);
                }
                return;
            case 2:
                this.groups.refresh();
                this.groups.emptyView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
