/*
 * Background job that applies new states to pending notifications in one transaction under the
 * message-database lock. Each list element is read as a ChatEntryState. Its last-active time is
 * used as the applicant id and its room id as the group id.
 */
package com.galmeto.meshow.contact.store;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.galmeto.meshow.chat.message.ChatEntryState;
import com.galmeto.meshow.util.BackgroundTask;

final class UpdateStatesTask extends BackgroundTask {
    final GroupNotificationStore owner;
    private List notifications;

    public UpdateStatesTask(GroupNotificationStore groupnotificationstore, List cList) {
        super();
        owner = groupnotificationstore;
        // The list is copied so queued work is unaffected by later changes to the caller's list.
        // The copy is cleared once the write is done.
        notifications = new ArrayList(cList);
    }

    @Override
    public final void doInBackGround() {
        synchronized (owner.dbHelper.getMessageDbLock()) {
            SQLiteDatabase db = owner.dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                try {
                    for (int i = 0; i < notifications.size(); i++) {
                        Object object = notifications.get(i);
                        // Null entries are skipped. An element that is not a ChatEntryState throws
                        // ClassCastException out of the task after endTransaction rolls back the
                        // earlier updates.
                        if (object != null) {
                            ContentValues mValue = new ContentValues();
                            mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_STATUS, ((ChatEntryState) object).getStatus());

                            // Only rows still in state 0 change, so each pending request moves at
                            // most once. For example, an element with time 5, room 9 and status 1
                            // sets state 1 on applicant 5's pending rows in group 9, and a second
                            // run finds no row left to change.
                            String whereClause = GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_GROUP_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_STATUS + "=?";
                            String[] whereArgs = new String[] { String.valueOf(((ChatEntryState) object).getLastActiveTime()), String.valueOf(((ChatEntryState) object).getRoomId()), String.valueOf(0) };
                            db.update(owner.tableName, mValue, whereClause, whereArgs);
                        }
                    }

                    // One success mark covers the whole batch, so an SQLException on any element
                    // rolls back every update.
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                db.close();
            }
        }
        notifications.clear();
    }
}
