/*
 * Reads this room's rows whose is_success is 10 on a background thread and parses each into a
 * message. The resulting list goes to the helper's listener, and the callback runs on this worker
 * thread.
 */
package com.galmeto.meshow.room.mode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import java.util.ArrayList;

final class LoadPendingMessagesThread extends Thread {
	final ChatMessageDbHelper helper;

	LoadPendingMessagesThread(ChatMessageDbHelper dbHelper) {
		this.helper = dbHelper;
	}

	@Override
	public final void run() {
		ArrayList arrayList = new ArrayList();
		try {
			synchronized (this.helper.lock) {
				Process.setThreadPriority(10);
				SQLiteDatabase db = this.helper
						.getReadableDatabase();
				// When no database is returned, the listener still gets the empty list. The return
				// skips the final callback, so the listener fires only once.
				if (db == null) {
					if (this.helper.listener != null) {
						this.helper.listener.onMessagesLoaded(arrayList);
					}
					return;
				}
				StringBuilder builder = new StringBuilder(" SELECT * FROM ");
				builder.append("chat_message_chat");
				builder.append(" WHERE ");
				builder.append("room_id");
				builder.append(" = ");
				builder.append(this.helper.roomId);
				builder.append(" AND ");
				builder.append("is_success");
				builder.append(" = ");
				builder.append(10);
				Cursor cursor = db.rawQuery(builder.toString(), null);
				boolean hasMore = cursor.moveToFirst();
				while (hasMore) {
					RoomMessage cachedMsg;
					// Column indexes follow the table's creation order: 1 is content, 2 is
					// is_success and 3 is msg_time.
					String rawJson = cursor.getString(1);
					int isSuccess = cursor.getInt(2);
					long msgTime = cursor.getLong(3);
					cachedMsg = ChatMessageDbHelper.parseMessage(rawJson);
					// Rows whose JSON does not parse into a known media type are left out of the
					// list.
					if (cachedMsg != null) {
						cachedMsg.setStatus(isSuccess);
						cachedMsg.setPublishTime(msgTime);
						if (cachedMsg != null && isSuccess == 10) {
							arrayList.add(cachedMsg);
						}
					}
					hasMore = cursor.moveToNext();
				}
				cursor.close();
				db.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This is also reached after an exception, so the listener gets whatever was parsed before
		// it, which may be an empty list.
		if (this.helper.listener != null) {
			this.helper.listener.onMessagesLoaded(arrayList);
		}
	}
}
