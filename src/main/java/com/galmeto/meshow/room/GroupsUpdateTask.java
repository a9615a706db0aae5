/*
 * When run, refreshes RoomGroups and then hands the stored list to its adapter.
 */
package com.galmeto.meshow.room;

import java.util.ArrayList;
import java.util.List;

final class GroupsUpdateTask implements Runnable {
    final RoomGroups roomGroups;
    private List groups;

    GroupsUpdateTask(RoomGroups roomGroups, List groups) {
        this.roomGroups = roomGroups;
        // The list is copied, so later changes by the caller do not alter what the adapter shows.
        this.groups = new ArrayList(groups);
    }

    @Override
    public final void run() {
        roomGroups.refresh();
        roomGroups.groupListAdapter.setGroups(groups);
    }
}
