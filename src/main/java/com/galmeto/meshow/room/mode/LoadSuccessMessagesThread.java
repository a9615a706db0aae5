/*
 * Loads this room's rows whose is_success is 2 on a background thread. Each row becomes a message
 * with its stored status and time, and the list goes to the helper's listener. The query time is
 * logged.
 */
package com.galmeto.meshow.room.mode;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class LoadSuccessMessagesThread extends Thread {
	final ChatMessageDbHelper helper;

	LoadSuccessMessagesThread(ChatMessageDbHelper dbHelper) {
		this.helper = dbHelper;
	}

	@Override
	public final void run() {
		ArrayList arrayList = new ArrayList();
		try {
			synchronized (this.helper.lock) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				// The timer starts before the database is opened, so the logged time includes
				// opening it.
				long begin = System.currentTimeMillis();
				SQLiteDatabase db = this.helper
						.getReadableDatabase();
				if (db == null) {
					if (this.helper.listener != null) {
						this.helper.listener.onMessagesLoaded(arrayList);
					}
					// This return leaves the synchronized block and skips the final callback, so
					// the listener is called only once.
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
				builder.append(2);
				Cursor cursor = db.rawQuery(builder.toString(), null);
				boolean hasMore = cursor.moveToFirst();
				while (hasMore) {
					String rawJson = cursor.getString(1);
					int isSuccess = cursor.getInt(2);
					long msgTime = cursor.getLong(3);
					RoomMessage cachedMsg = ChatMessageDbHelper.parseMessage(rawJson);
					if (cachedMsg != null) {
						cachedMsg.setStatus(isSuccess);
						cachedMsg.setPublishTime(msgTime);
						// The query already filters on 2, so this always holds; only rows that
						// fail to parse are dropped.
						if (isSuccess == 2) {
							arrayList.add(cachedMsg);
						}
					}
					hasMore = cursor.moveToNext();
				}
				cursor.close();
				Logger.verbose(ChatMessageDbHelper.TAG,
						"getLocalMessage time:"
								+ (System.currentTimeMillis() - begin));
				db.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This also runs after an exception, passing the rows parsed so far. The callback runs on
		// this worker thread.
		if (this.helper.listener != null) {
			this.helper.listener.onMessagesLoaded(arrayList);
		}
	}
}
