/*
 * Updates the status and JSON of stored messages on a background thread under the helper's lock.
 * Rows are matched by room id and by a msg_time equal to the message's last update time.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

final class UpdateMessageThread extends Thread {
	final ChatMessageDbHelper helper;
	private RoomMessage message = null;
	
	public UpdateMessageThread(ChatMessageDbHelper dbHelper, RoomMessage roomMessage) {
		this.helper = dbHelper;
		message = roomMessage;
	}

	@Override
	public final void run() {
		// A null message ends the thread without opening the database.
		if (message == null) {
			return;
		} else {
			synchronized (this.helper.lock) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				SQLiteDatabase db = this.helper
						.getWritableDatabase();
				if (db == null) {
					return;
				}
				db.beginTransaction();
				try {
					if (!TextUtils.isEmpty(message.toJson())) {
						ContentValues values = new ContentValues();
						values.put("is_success", Integer.valueOf(message.getStatus()));
						values.put("content", message.toJson());
						// Matching is on msg_time, so two rows in one room saved with the same
						// time are both updated.
						db.update("chat_message_chat", values,
								"msg_time=? AND room_id =? ",
								new String[] { String.valueOf(message.getLastUpdateTime()),
										String.valueOf(this.helper.roomId) });
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					message = null;
				}
				db.close();
			}
		}
	}
}
