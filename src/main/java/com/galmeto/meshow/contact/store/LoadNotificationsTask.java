/*
 * Background load of one page of notifications. The query runs under the message-database lock,
 * the list goes to the listener outside the lock, and the list is cleared afterwards.
 */
package com.galmeto.meshow.contact.store;

import java.util.List;

import com.galmeto.meshow.util.BackgroundTask;

final class LoadNotificationsTask extends BackgroundTask {
    final GroupNotificationStore owner;
    private long beforeTime;
    private int limit;
    private NotificationListCallback listener;
    private long groupId;

    public LoadNotificationsTask(GroupNotificationStore groupnotificationstore, NotificationListCallback callback, long time) {
        super();
        owner = groupnotificationstore;
        beforeTime = time;
        // The page size is fixed at 20 rows across all groups (group id -1); only the time bound
        // comes from the caller.
        limit = 20;
        groupId = -1;
        listener = callback;
    }

    @Override
    public final void doInBackGround() {
        List list = null;
        synchronized (owner.dbHelper.getMessageDbLock()) {
            list = owner.queryNotifications(beforeTime, limit, groupId);
        }

        if (listener != null) {
            listener.onLoaded(list);
        }
        // The list is cleared right after onLoaded returns, so a listener must copy any entries it
        // keeps.
        if (list != null) {
            list.clear();
        }
    }
}
