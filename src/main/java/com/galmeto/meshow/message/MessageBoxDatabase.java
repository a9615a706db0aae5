package com.galmeto.meshow.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The message box: one row per account and row type (1 room, 2 secretary, 3 dynamic, 4 system,
 * 5 and 6 activity, 11 private chat, 12 group chat, 13 group notices) in table message_sheet.
 * Room rows are keyed by room_id, private chat rows by peer_id and group chat rows by group_id;
 * the other types have one row per account. Rows of the server's message box (types 1 to 6) carry
 * their own unread count; the chat rows made here (11 to 13) add theirs to the row's.
 */
public class MessageBoxDatabase extends MessageDatabase {
	private static final String TAG = MessageBoxDatabase.class.getSimpleName();

	private static MessageBoxDatabase instance;

	/**
	 * Held by the tasks that delete rows or clear counts on their own.
	 */
	final Object dbLock = new Object();

	private MessageBoxDatabase(Context context) {
		super(context);
		this.tableName = "message_sheet";
	}

	public static synchronized MessageBoxDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new MessageBoxDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The column that tells rows of one type apart, or null when the type has one row.
	 */
	private static String idColumn(int type) {
		switch (type) {
		case 1:
			return "room_id";
		case 11:
			return "peer_id";
		case 12:
			return "group_id";
		default:
			return null;
		}
	}

	private static String where(int type) {
		String column = idColumn(type);
		return column == null ? "account_userid=? and type=?" : "account_userid=? and type=? and " + column + "=?";
	}

	private static String[] whereArgs(long accountId, int type, long id) {
		if (idColumn(type) == null) {
			return new String[] { String.valueOf(accountId), String.valueOf(type) };
		}
		return new String[] { String.valueOf(accountId), String.valueOf(type), String.valueOf(id) };
	}

	private static long rowId(int type, long roomId, long groupId, long peerId) {
		switch (type) {
		case 1:
			return roomId;
		case 11:
			return peerId;
		case 12:
			return groupId;
		default:
			return 0;
		}
	}

	@Override
	protected final void createTable(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS " + tableName
					+ " (account_userid INTEGER(64),type INTEGER,room_id INTEGER(64),group_id INTEGER(64),"
					+ "peer_id INTEGER(64),peer_name TEXT,title TEXT,portrait TEXT,content TEXT,time INTEGER(64),"
					+ "new_count INTEGER,state INTEGER,user_data INTEGER,user_text TEXT);";
			Logger.debug(TAG, "sql =" + sql);
			db.execSQL(sql);
		} catch (SQLException e) {
			Logger.debug(TAG, e.toString());
		}
	}

	/**
	 * Saves the rows on the executor; the callback, if any, hears the result there.
	 */
	public final void saveMessages(SaveCallback callback, List messages) {
		saveMessagesAsync(callback, new ArrayList(messages));
	}

	/**
	 * Newest first, rows older than time, at most count of them.
	 */
	@Override
	protected final ArrayList loadMessages(long accountId, long time, int count) {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
				+ " WHERE account_userid = ? and time < ? order by time desc limit ?",
				new String[] { String.valueOf(accountId), String.valueOf(time), String.valueOf(count) });
		boolean more = cursor.moveToFirst();
		while (more) {
			ChatMessage item = new ChatMessage();
			item.setUserId(Long.valueOf(readLong(cursor, "account_userid")));
			item.setType(readInt(cursor, "type"));
			item.setContextId(readLong(cursor, "room_id"));
			item.setGroupId(readLong(cursor, "group_id"));
			item.setPeerId(readLong(cursor, "peer_id"));
			item.setPeerName(readString(cursor, "peer_name"));
			item.setTitle(readString(cursor, "title"));
			item.setThumb(readString(cursor, "portrait"));
			item.setContent(readString(cursor, "content"));
			item.setTime(Long.valueOf(readLong(cursor, "time")));
			item.setNewCount(readInt(cursor, "new_count"));
			item.setState(readInt(cursor, "state"));
			list.add(item);
			more = cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;
	}

	@Override
	protected final boolean saveMessages(ArrayList list) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return false;
		}
		boolean ok = false;
		db.beginTransaction();
		try {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				Object next = iterator.next();
				if (next instanceof ChatMessage) {
					saveRow(db, (ChatMessage) next);
				}
			}
			db.setTransactionSuccessful();
			ok = true;
		} catch (SQLException e) {
			Logger.error(TAG, e.toString());
		} finally {
			db.endTransaction();
		}
		db.close();
		return ok;
	}

	private void saveRow(SQLiteDatabase db, ChatMessage msg) {
		// Rows from the server's message box carry no account and their own count.
		int type = msg.getType();
		boolean addCount = type >= 11;
		long accountId = msg.getUserId() != 0 ? msg.getUserId() : UserSession.getInstance().getUserId();
		long roomId = msg.getRoomId();
		long id = rowId(type, roomId, msg.getGroupId(), msg.getPeerId());
		String[] args = whereArgs(accountId, type, id);

		int oldCount = 0;
		Cursor cursor = db.query(tableName, new String[] { "new_count" }, where(type), args, null, null, null);
		boolean exists = cursor.moveToFirst();
		if (exists) {
			oldCount = cursor.getInt(0);
		}
		cursor.close();

		ContentValues values = new ContentValues();
		values.put("account_userid", Long.valueOf(accountId));
		values.put("type", Integer.valueOf(type));
		values.put("room_id", Long.valueOf(roomId));
		values.put("group_id", Long.valueOf(msg.getGroupId()));
		values.put("peer_id", Long.valueOf(msg.getPeerId()));
		values.put("peer_name", msg.getPeerName());
		values.put("title", msg.getTitle());
		values.put("portrait", msg.getThumb());
		values.put("content", msg.getContent());
		values.put("time", Long.valueOf(msg.getTime()));
		values.put("new_count", Integer.valueOf(addCount ? oldCount + msg.getNewCount() : msg.getNewCount()));
		values.put("state", Integer.valueOf(msg.getState()));
		if (exists) {
			db.update(tableName, values, where(type), args);
		} else {
			db.insert(tableName, null, values);
		}
	}

	@Override
	protected final boolean deleteByAccount(long accountId) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return false;
		}
		int count = 0;
		db.beginTransaction();
		try {
			count = db.delete(tableName, "account_userid=?", new String[] { String.valueOf(accountId) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
		return count > 0;
	}

	/**
	 * Deletes the room row of one room (type 1).
	 */
	@Override
	protected final boolean deleteByAccountAndMsg(long accountId, long roomId) {
		return deleteRow(accountId, 1, roomId);
	}

	private boolean deleteRow(long accountId, int type, long id) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return false;
		}
		int count = 0;
		db.beginTransaction();
		try {
			count = db.delete(tableName, where(type), whereArgs(accountId, type, id));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
		return count > 0;
	}

	private boolean updateRow(long accountId, int type, long id, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return false;
		}
		int count = 0;
		db.beginTransaction();
		try {
			count = db.update(tableName, values, where(type), whereArgs(accountId, type, id));
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(TAG, e.toString());
		} finally {
			db.endTransaction();
		}
		db.close();
		return count > 0;
	}

	/**
	 * Deletes the current account's row of the given type (and id).
	 */
	final boolean setLocalSetting(int type, long id) {
		return deleteRow(UserSession.getInstance().getUserId(), type, id);
	}

	/**
	 * Writes the row's content, time and count, inserting it when missing.
	 */
	final boolean updateMessageRecord(ChatMessage msg) {
		long id = rowId(msg.getType(), msg.getRoomId(), msg.getGroupId(), msg.getPeerId());
		ContentValues values = new ContentValues();
		values.put("content", msg.getContent());
		values.put("time", Long.valueOf(msg.getTime()));
		values.put("new_count", Integer.valueOf(msg.getNewCount()));
		if (updateRow(msg.getUserId(), msg.getType(), id, values)) {
			return true;
		}
		ArrayList list = new ArrayList();
		list.add(msg);
		return saveMessages(list);
	}

	final int getTotalNewCount(long accountId) {
		int total = 0;
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			return total;
		}
		Cursor cursor = db.rawQuery("SELECT SUM(new_count) FROM " + tableName + " WHERE account_userid = ?",
				new String[] { String.valueOf(accountId) });
		if (cursor.moveToFirst()) {
			total = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return total;
	}

	/**
	 * Clears the unread count of the account's group notice row once the notices were seen.
	 */
	final boolean deleteNoticeMessages(long accountId) {
		return resetNewCount(accountId, 13, 0);
	}

	final boolean resetNewCount(long accountId, int type, long id) {
		ContentValues values = new ContentValues();
		values.put("new_count", Integer.valueOf(0));
		return updateRow(accountId, type, id, values);
	}

	final boolean updateUserText(long accountId, int type, long id, String text) {
		ContentValues values = new ContentValues();
		values.put("user_text", text);
		return updateRow(accountId, type, id, values);
	}

	final boolean updateThumbAndTitle(long accountId, int type, long id, String thumb, String title) {
		ContentValues values = new ContentValues();
		values.put("portrait", thumb);
		values.put("title", title);
		return updateRow(accountId, type, id, values);
	}

	/**
	 * Unread count of the group notice row.
	 */
	public final int getGroupNewCount(long accountId) {
		int count = 0;
		synchronized (lock) {
			SQLiteDatabase db = getReadableDatabase();
			if (db == null) {
				return count;
			}
			Cursor cursor = db.query(tableName, new String[] { "new_count" }, where(13),
					whereArgs(accountId, 13, 0), null, null, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			db.close();
		}
		return count;
	}

	public final int getMessageCount(long accountId) {
		return countMessages(accountId);
	}

	public final void deleteChatMessage(BooleanCallback callback, int type, long id) {
		executor.addTask(new LocalSettingTask(this, callback, type, id));
	}

	/**
	 * The given id is the account whose rows all go.
	 */
	public final void deleteAllMessages(long accountId) {
		deleteAccountAsync(null, accountId);
	}

	/**
	 * Deletes every room row (type 1) of the account, loaded or not, then reads the unread total
	 * again.
	 */
	public final void deleteRoomMessages(long accountId) {
		executor.addTask(new DeleteRoomsTask(this, accountId));
		executor.addTask(new RefreshCurrentTask(this));
	}

	final boolean deleteRooms(long accountId) {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return false;
		}
		int count = db.delete(tableName, "account_userid=? and type=?", new String[] { String.valueOf(accountId), "1" });
		db.close();
		return count > 0;
	}

	public final void clearMessages() {
		executor.addTask(new SingleCheckTask(this, UserSession.getInstance().getUserId()));
	}

	/**
	 * Drops the room row once the room was entered.
	 */
	public final void markRoomRead(long accountId, long roomId) {
		executor.addTask(new PairCheckTask(this, accountId, roomId));
	}

	/**
	 * Writes the row now, or on the executor when async is set.
	 */
	public final boolean updateMessage(ChatMessage msg, boolean async) {
		if (async) {
			executor.addTask(new ApplyItemTask(this, msg));
			return true;
		}
		synchronized (lock) {
			return updateMessageRecord(msg);
		}
	}

	/**
	 * Clears the unread count of one row, now or on the executor; the async path then refreshes
	 * the session's total.
	 */
	public final boolean clearNewCount(long accountId, int type, long id, boolean async) {
		if (async) {
			executor.addTask(new UpdateRecordTask(this, accountId, type, id));
			executor.addTask(new RefreshCurrentTask(this));
			return true;
		}
		synchronized (lock) {
			return resetNewCount(accountId, type, id);
		}
	}
}
