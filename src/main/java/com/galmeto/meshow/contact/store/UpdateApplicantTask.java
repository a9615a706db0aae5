/*
 * Background job that rewrites the stored applicant name and avatar url from a ChatConversation.
 * It matches rows by the conversation's peer id as the applicant and its session id as the group.
 * The single update runs in a transaction under the message-database lock, and the database is
 * closed afterwards.
 */
package com.galmeto.meshow.contact.store;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.util.BackgroundTask;

final class UpdateApplicantTask extends BackgroundTask {
    final GroupNotificationStore owner;
    private ChatConversation notification;

    public UpdateApplicantTask(GroupNotificationStore groupnotificationstore, ChatConversation cConversation) {
        super();
        owner = groupnotificationstore;
        notification = cConversation;
    }

    @Override
    public final void doInBackGround() {
        synchronized (owner.dbHelper.getMessageDbLock()) {
            SQLiteDatabase db = owner.dbHelper.getWritableDatabase();
            if (db != null) {
                try {
                    db.beginTransaction();
                    ContentValues mValue = new ContentValues();
                    mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_NAME, notification.getPeerName());
                    mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_AVATAR, notification.getTitle());
                    // Every row of that applicant in that group changes, whatever its time or
                    // state. For example, peer 5 and session 9 update all of applicant 5's
                    // notifications in group 9.
                    String whereClause = GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_GROUP_ID + "=?";
                    db.update(owner.tableName, mValue, whereClause, new String[] { String.valueOf(notification.getPeerId()), String.valueOf(notification.getSessionId()) });
                    db.setTransactionSuccessful();

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                // A failed update is only printed. The transaction then rolls back because
                // setTransactionSuccessful was skipped, and no caller learns of the failure.
                db.close();
            }
        }
    }
}
