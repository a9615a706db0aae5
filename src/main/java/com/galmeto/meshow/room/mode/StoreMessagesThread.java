/*
 * Replaces this room's rows whose is_success is 10 with the given messages, in one transaction on
 * a background thread. Rows with any other status stay as they are.
 */
package com.galmeto.meshow.room.mode;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StoreMessagesThread extends Thread {
	final ChatMessageDbHelper helper;
	private ArrayList messages;

	StoreMessagesThread(ChatMessageDbHelper dbHelper, List list) {
		this.helper = dbHelper;
		if (list != null) {
			// The list is copied at construction, so later changes by the caller do not affect
			// what gets written.
			this.messages = new ArrayList(list);
		}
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
				database.beginTransaction();
				try {
					// The delete and the inserts share one transaction, so if any step throws, the
					// delete is rolled back and the old rows remain.
					int delres = database.delete("chat_message_chat",
							"room_id= ? and is_success= ?", new String[] {
									String.valueOf(this.helper.roomId),
									String.valueOf(10) });
					Logger.verbose(ChatMessageDbHelper.TAG, "delRes = "
							+ (delres));
					Iterator it = this.messages.iterator();
					while (it.hasNext()) {
						RoomMessage msg = (RoomMessage) it.next();
						// Messages with empty JSON are skipped. Each inserted row keeps its
						// message's own status, which need not be 10.
						if (!TextUtils.isEmpty(msg.toJson())) {
							ContentValues values = new ContentValues();
							values.put("room_id",
									Long.valueOf(this.helper.roomId));
							values.put("content", msg.toJson());
							values.put("is_success", Integer.valueOf(msg.getStatus()));
							values.put("msg_time",
									Long.valueOf(msg.getPublishTime()));
							long res = database.insert("chat_message_chat",
									null, values);
							Logger.info(ChatMessageDbHelper.TAG, "insert res = "
									+ (res));
						}
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					database.endTransaction();
					// The private copy is emptied whether or not the commit succeeded.
					if (this.messages != null) {
						this.messages.clear();
					}
				}
				database.close();
			}
		}
	}
}
