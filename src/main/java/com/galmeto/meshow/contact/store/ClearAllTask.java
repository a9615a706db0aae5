/*
 * Background job that empties the group notification table while holding the shared
 * message-database lock. When a writable database was obtained, it then asks MessageBoxDatabase to
 * delete chat messages with the arguments 13 and 0, and ClearGroupCallback handles the result.
 */
package com.galmeto.meshow.contact.store;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.BackgroundTask;

final class ClearAllTask extends BackgroundTask {
    final GroupNotificationStore owner;

    public ClearAllTask(GroupNotificationStore groupnotificationstore) {
        super();
        owner = groupnotificationstore;
    }

    @Override
    public final void doInBackGround() {
        // Every store task takes this same lock, so this delete cannot interleave with another
        // task's transaction or close.
        synchronized (owner.dbHelper.getMessageDbLock()) {
            SQLiteDatabase db = owner.dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                try {
                    db.delete(owner.tableName, null, null);
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }

                db.close();
                // This chat-message delete also runs after a failed table delete, because the
                // SQLException is only printed.
                ClearGroupCallback clearGroupCallback = new ClearGroupCallback(owner);
                MessageBoxDatabase.getInstance(owner.context).deleteChatMessage(clearGroupCallback, 13, 0L);

            }
        }
    }
}
