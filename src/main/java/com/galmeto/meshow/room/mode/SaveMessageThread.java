/*
 * Inserts one message as a new row for the helper's room, in a transaction on a background thread
 * holding the shared lock. It logs the insert result and the elapsed time.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.util.Logger;

final class SaveMessageThread extends Thread {
    final ChatMessageDbHelper helper;
    private RoomMessage message;

    SaveMessageThread(ChatMessageDbHelper dbHelper, RoomMessage roomMessage) {
        this.helper = dbHelper;
        if (roomMessage != null) {
            this.message = roomMessage;
        }
    }

    @Override
    public final void run() {
        synchronized (this.helper.lock) {
            Process.setThreadPriority(10);
            SQLiteDatabase database = this.helper.getWritableDatabase();
            // If no database is returned, the job ends without logging anything.
            if (database != null) {
                long start = System.currentTimeMillis();
                database.beginTransaction();
                try {
                    // A message whose JSON is empty is not inserted, but the empty transaction is
                    // still committed.
                    if (!TextUtils.isEmpty(this.message.toJson())) {
                        ContentValues values = new ContentValues();
                        values.put("room_id", Long.valueOf(this.helper.roomId));
                        values.put("content", this.message.toJson());
                        values.put("is_success", Integer.valueOf(this.message.getStatus()));
                        values.put("msg_time", Long.valueOf(this.message.getPublishTime()));
                        // insert returns the new row id, or -1 on failure, without throwing; only
                        // the log records it.
                        long res = database.insert("chat_message_chat", null, values);
                        Logger.info(ChatMessageDbHelper.TAG, "insert res = " + res);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
                // The database is closed after every job, and the next worker reopens it through
                // the helper.
                database.close();
                Logger.verbose(ChatMessageDbHelper.TAG, "store time:" + (System.currentTimeMillis() - start));
            }
        }
    }
}
