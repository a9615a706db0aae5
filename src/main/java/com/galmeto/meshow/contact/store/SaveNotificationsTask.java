/*
 * Background job that writes a list of join requests through saveNotifications under the
 * message-database lock, then clears the list.
 */
package com.galmeto.meshow.contact.store;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.util.BackgroundTask;

final class SaveNotificationsTask extends BackgroundTask {
    final GroupNotificationStore owner;
    private List notifications;
    private CompletionListener callback;
    private long groupId;

    public SaveNotificationsTask(GroupNotificationStore groupnotificationstore, List notifications, long groupId) {
        super();
        owner = groupnotificationstore;
        // Copying keeps the queued write independent of later changes to the caller's list. The
        // final clear empties only this copy.
        this.notifications = new ArrayList(notifications);
        this.groupId = groupId;
        callback = null;
    }

    @Override
    public final void doInBackGround() {
        synchronized (owner.dbHelper.getMessageDbLock()) {
            owner.saveNotifications(notifications, groupId);
        }
        if (callback != null) {
            CompletionListener completionlistener = callback;
        }
        notifications.clear();
    }
}
