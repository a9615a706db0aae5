package com.galmeto.meshow.contact.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSequenced;
import com.galmeto.meshow.group.packet.GroupSearchResult;
import com.galmeto.meshow.im.MessageParser;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.BackgroundTaskThread;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * The messages of one group, in table group_message of the user's database: one row per message
 * id with its body XML, sender, time, send level and read flag. Pages older than the local rows
 * come from the room's history (RefreshMessageIQ) and are kept here too.
 */
public class GroupMessageStore {
	static final String TAG = GroupMessageStore.class.getSimpleName();

	static final String TABLE = "group_message";

	final ChatDatabaseHelper dbHelper;
	final long groupId;
	private Context context;

	/**
	 * Offline messages the room said are waiting; loads wait (needsRefresh false) until a reload
	 * has fetched them.
	 */
	int offlineActCount;
	boolean needsRefresh = true;

	BackgroundTaskThread taskRunner = new BackgroundTaskThread();

	public GroupMessageStore(Context context, ChatDatabaseHelper dbHelper, long groupId) {
		this.context = context;
		this.dbHelper = dbHelper;
		this.groupId = groupId;
		synchronized (dbHelper.getMessageDbLock()) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (msg_id TEXT,group_id INTEGER(64),"
						+ "sender INTEGER(64),msg_type INTEGER,body TEXT,timestamp INTEGER(64),level INTEGER,"
						+ "read INTEGER,sequence INTEGER);");
			} catch (SQLException e) {
				Logger.error(TAG, e.toString());
			}
		}
	}

	/**
	 * Fetches the newest messages of the room and keeps them, so the offline gap is filled.
	 */
	static void reloadData(GroupMessageStore store) {
		try {
			GroupSearchResult result = XmppManager.getInstance().getGroupManager()
					.getMessageBefore(store.groupId, Long.MAX_VALUE, 10);
			saveMessages(store, result.getGroups(), true);
		} catch (XMPPException e) {
			Logger.error(TAG, store.groupId + ":reload failed " + e.getMessage());
		} catch (RuntimeException e) {
			Logger.error(TAG, store.groupId + ":reload failed " + e);
		}
		store.offlineActCount = 0;
		store.needsRefresh = true;
	}

	/**
	 * Writes each message by id, replacing a row already there. With refresh the messages came
	 * from the room's history, so a row already written only takes the room's time.
	 */
	static void saveMessages(GroupMessageStore store, List messages, boolean refresh) {
		SQLiteDatabase db = store.dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object item : messages) {
				ChatMessage msg = (ChatMessage) item;
				ContentValues values = new ContentValues();
				values.put("msg_id", msg.getMsgId());
				values.put("group_id", Long.valueOf(store.groupId));
				values.put("sender", Long.valueOf(msg.getSendTime()));
				values.put("msg_type", Integer.valueOf(msg.getMsgType()));
				values.put("body", msg.toXml());
				values.put("timestamp", Long.valueOf(msg.getTimestamp()));
				values.put("read", Integer.valueOf(msg.isRead() ? 1 : 0));
				if (msg instanceof ChatSequenced) {
					values.put("sequence", Integer.valueOf(((ChatSequenced) msg).getSequence()));
				}
				String[] args = new String[] { msg.getMsgId(), String.valueOf(store.groupId) };
				if (refresh) {
					// A row written here already keeps its own level and body.
					ContentValues time = new ContentValues();
					time.put("timestamp", Long.valueOf(msg.getTimestamp()));
					if (db.update(TABLE, time, "msg_id=? and group_id=?", args) <= 0) {
						values.put("level", Integer.valueOf(6));
						db.insert(TABLE, null, values);
					}
				} else {
					values.put("level", Integer.valueOf(msg.getLevel()));
					if (db.update(TABLE, values, "msg_id=? and group_id=?", args) <= 0) {
						db.insert(TABLE, null, values);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.error(TAG, e.toString());
		} finally {
			db.endTransaction();
		}
	}

	private List query(long beforeTime, int count) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE
				+ " WHERE group_id = ? and timestamp < ? order by timestamp desc limit ?",
				new String[] { String.valueOf(groupId), String.valueOf(beforeTime), String.valueOf(count) });
		boolean more = cursor.moveToFirst();
		while (more) {
			ChatMessage msg = MessageParser.parseGroupMessage(context,
					cursor.getString(cursor.getColumnIndex("body")));
			if (msg != null) {
				msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
				msg.setSendTime(cursor.getLong(cursor.getColumnIndex("sender")));
				msg.setRecvTime(groupId);
				msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
				msg.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				msg.setRead(cursor.getInt(cursor.getColumnIndex("read")) == 1);
				if (msg instanceof ChatSequenced) {
					((ChatSequenced) msg).setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
				}
				list.add(msg);
			}
			more = cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Up to count messages older than beforeTime, oldest first. When the rows here run short the
	 * rest is asked from the room's history; force (a group the user left) keeps to local rows.
	 * The index of the result is 0, or -1 when nothing could be read.
	 */
	final LoadResult loadPage(long beforeTime, int count, boolean force) {
		List list;
		try {
			list = query(beforeTime, count);
			if (list.size() < count && !force && XmppManager.getInstance().isLogined()) {
				long oldest = list.isEmpty() ? beforeTime : ((ChatMessage) list.get(list.size() - 1)).getTimestamp();
				try {
					List older = XmppManager.getInstance().getGroupManager()
							.getMessageBefore(groupId, oldest, count - list.size()).getGroups();
					if (!older.isEmpty()) {
						saveMessages(this, older, true);
						list = query(beforeTime, count);
					}
				} catch (XMPPException e) {
					Logger.error(TAG, groupId + ":history failed " + e.getMessage());
				}
			}
		} catch (SQLException e) {
			Logger.error(TAG, e.toString());
			return new LoadResult(this, new ArrayList(), -1);
		}
		Collections.reverse(list);
		return new LoadResult(this, list, 0);
	}

	/**
	 * Clears the message box count of the group's row.
	 */
	final void updateUnreadMessage(long userId, long groupId, int type) {
		MessageBoxDatabase.getInstance(context).clearNewCount(userId, type, groupId, false);
	}

	final void updateReadFlag(String msgId, boolean read) {
		ContentValues values = new ContentValues();
		values.put("read", Integer.valueOf(read ? 1 : 0));
		try {
			dbHelper.getWritableDatabase().update(TABLE, values, "msg_id=? and group_id=?",
					new String[] { msgId, String.valueOf(groupId) });
		} catch (SQLException e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * A message replayed from the room's history.
	 */
	public final void addMessage(ChatMessage message) {
		List list = new ArrayList();
		list.add(message);
		taskRunner.addTask(new SaveTask(this, list, true));
		if (offlineActCount > 0 && --offlineActCount == 0) {
			needsRefresh = true;
		}
	}

	public final void addMessages(List messages) {
		asyncSaveMessages(messages);
	}

	public final void asyncSaveMessages(List messages) {
		taskRunner.addTask(new SaveTask(this, messages, false));
	}

	/**
	 * Queues a page load; the first page (beforeTime Long.MAX_VALUE) of a group still joined
	 * fetches the newest history first.
	 */
	public final BackgroundTask asyncLoadPage(LoadCallback callback, long beforeTime, boolean invalidGroup) {
		if (beforeTime == Long.MAX_VALUE && !invalidGroup) {
			taskRunner.addTask(new ReloadTask(this));
		}
		return taskRunner.addTask(new LoadDatabaseTask(this, callback, beforeTime, 10, invalidGroup));
	}

	/**
	 * Time of the newest stored message, 0 when there is none.
	 */
	public final long getLastMsgTime() {
		long time = 0;
		synchronized (dbHelper.getMessageDbLock()) {
			try {
				Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
						"SELECT MAX(timestamp) FROM " + TABLE + " WHERE group_id = ?",
						new String[] { String.valueOf(groupId) });
				if (cursor.moveToFirst()) {
					time = cursor.getLong(0);
				}
				cursor.close();
			} catch (SQLException e) {
				Logger.error(TAG, e.toString());
			}
		}
		return time;
	}

	public final void asyncMarkReadById(String msgId) {
		taskRunner.addTask(new GroupSaveTask(this, msgId));
	}

	/**
	 * Called after joining: unread messages wait in the room, and with pending set loads wait
	 * until a reload fetched them.
	 */
	public final void setUnread(int unread, int pending) {
		offlineActCount = unread;
		if (pending > 0) {
			needsRefresh = false;
			taskRunner.addTask(new ReloadTask(this));
		}
	}

	/**
	 * Deletes the group's stored messages.
	 */
	public final void deleteAll() {
		synchronized (dbHelper.getMessageDbLock()) {
			try {
				dbHelper.getWritableDatabase().delete(TABLE, "group_id=?", new String[] { String.valueOf(groupId) });
			} catch (SQLException e) {
				Logger.error(TAG, e.toString());
			}
		}
	}

	/**
	 * Forgets the offline state and drops this store from the helper; the rows stay.
	 */
	public final void clear() {
		offlineActCount = 0;
		needsRefresh = true;
		dbHelper.clearMessageDatabase(groupId);
	}
}
