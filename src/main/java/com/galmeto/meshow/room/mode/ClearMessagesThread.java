/*
 * Deletes every row of the chat table, for all rooms, in one transaction on a background thread
 * that holds the helper's lock.
 */
package com.galmeto.meshow.room.mode;

import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.util.Logger;

final class ClearMessagesThread extends Thread {
	final ChatMessageDbHelper helper;

	ClearMessagesThread(ChatMessageDbHelper dbHelper) {
		this.helper = dbHelper;
	}

	@Override
	public final void run() {
		synchronized (this.helper.lock) {
			Process.setThreadPriority(10);
			SQLiteDatabase database = this.helper.getWritableDatabase();
			if (database == null) {
				Logger.error(ChatMessageDbHelper.TAG,
						"store message but getWritableDatabase null");
			} else {
				// If the delete throws, setTransactionSuccessful is skipped, so endTransaction
				// rolls back and no rows are removed.
				database.beginTransaction();
				try {
					database.delete("chat_message_chat", null, null);
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
				}
				database.close();
			}
		}
	}
}
