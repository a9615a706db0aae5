package com.galmeto.meshow.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.model.SecretaryMessage;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Secretary messages in table msg_secretary. Rows with msg_id 0 hold an unread count written by
 * saveMessage; saveMessages always writes unread_count 0.
 */
public class SecretaryMessageDatabase extends MessageDatabase {
	private static final String TAG = SecretaryMessageDatabase.class.getSimpleName();
	
	public SecretaryMessageDatabase(Context context) {
		super(context);
		this.tableName = "msg_secretary";
	}
	
	@Override
	protected final ArrayList loadMessages(long accountId, long time, int count) {
		ArrayList localArrayList = null;
		SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
		if (localSQLiteDatabase == null) return localArrayList;
		localArrayList = new ArrayList();
		// Ties on time put unread_count 0 rows (saved messages) before count rows. E.g. count
		// 20 gives "limit 0,20", at most 20 rows.
		Cursor localCursor = localSQLiteDatabase.rawQuery(" SELECT * FROM " + this.tableName + 
                " WHERE account_userid = " + accountId + " and (time < " + 
                time + " or (time = " + time + " and msg_id = 0)) " + 
                "order by time desc, unread_count asc limit 0," + count, null);
		boolean bool = localCursor.moveToFirst();
		SecretaryMessage nc;
		while (bool) {
			nc = new SecretaryMessage();
			nc.setAccountUserId(Long.valueOf(readLong(localCursor, "account_userid")));
			nc.setMsgId(Long.valueOf(readLong(localCursor, "msg_id")));
			nc.setThumb(readString(localCursor, "thumb"));
			nc.setTitle(readString(localCursor, "title"));
			nc.setContent(readString(localCursor, "content"));
			nc.setTime(Long.valueOf(readLong(localCursor, "time")));
			nc.setType(readInt(localCursor, "type"));
			nc.setReadFlag(readInt(localCursor, "read_flag"));
			nc.setUserId(readLong(localCursor, "user_id"));
			nc.setUserData(readInt(localCursor, "user_data"));
			nc.setUserText(readString(localCursor, "user_text"));
			nc.setUnreadCount(readInt(localCursor, "unread_count"));
			nc.setSex(readInt(localCursor, "sex"));
			localArrayList.add(nc);
			bool = localCursor.moveToNext();
		}
		// The cursor is closed before the database it reads from.
		localCursor.close();
		localSQLiteDatabase.close();
		return localArrayList;
	}
	
	/**
	 * Maintains the msg_id 0 count row for account uid. A newCount of zero or less deletes the row
	 * at oldTime; otherwise the row moves to newTime with the new count. E.g. oldTime 100, newTime
	 * 250, newCount 3 turns the row at 100 into time 250, count 3.
	 */
	public final void saveMessage(long uid, long oldTime, long newTime, int newCount) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if(localSQLiteDatabase == null) return;
		localSQLiteDatabase.beginTransaction();
		try {
			if (newCount <= 0) {
				localSQLiteDatabase.delete(this.tableName, "account_userid=? and time=? and msg_id=?",
						new String[] { String.valueOf(uid), String.valueOf(oldTime), String.valueOf(0) });
			} else {
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("account_userid", Long.valueOf(uid));
				localContentValues.put("msg_id", Integer.valueOf(0));
				localContentValues.put("thumb", "");
				localContentValues.put("title", "");
				localContentValues.put("content", "");
				localContentValues.put("time", Long.valueOf(newTime));
				localContentValues.put("type", Integer.valueOf(0));
				localContentValues.put("read_flag", Integer.valueOf(1));
				localContentValues.put("user_id", Integer.valueOf(0));
				localContentValues.put("unread_count", Integer.valueOf(newCount));
				localContentValues.put("user_data", Integer.valueOf(0));
				localContentValues.put("user_text", "");
				localContentValues.put("sex", Integer.valueOf(1));
				// update returns the number of changed rows; 0 means no count row existed at
				// oldTime, so one is inserted.
				if (localSQLiteDatabase.update(this.tableName, localContentValues,
						"account_userid=? and time=? and msg_id=?", new String[] {
								String.valueOf(uid), String.valueOf(oldTime),
								String.valueOf(0) }) <= 0)
					localSQLiteDatabase.insert(this.tableName, null,
							localContentValues);
			}
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			// Commits only if setTransactionSuccessful ran; an exception rolls the transaction
			// back and propagates.
			localSQLiteDatabase.endTransaction();
		}
		localSQLiteDatabase.close();
	}

	@Override
	protected final void createTable(SQLiteDatabase db) {
		try {
			String str = "CREATE TABLE IF NOT EXISTS "
					+ this.tableName
					+ " (account_userid INTEGER(64),msg_id INTEGER(64),thumb TEXT,title TEXT,content TEXT,time INTEGER(64),type INTEGER,read_flag INTEGER,user_id INTEGER(64),sex INTEGER,unread_count INTEGER,user_data INTEGER,user_text TEXT);";
			Logger.debug(TAG, "sql =" + str);
			db.execSQL(str);
		} catch (SQLException localSQLException) {
			Logger.debug(TAG, localSQLException.toString());
		}
	}
	
	@Override
	protected final boolean deleteByAccount(long accountId) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.beginTransaction();
			int i;
			try {
				i = localSQLiteDatabase.delete(this.tableName,
						"account_userid=?",
						new String[] { String.valueOf(accountId) });
				localSQLiteDatabase.setTransactionSuccessful();
			} finally {
				localSQLiteDatabase.endTransaction();
			}
			localSQLiteDatabase.close();
			return i > 0;
		}
		return false;
	}

	@Override
	protected final boolean deleteByAccountAndMsg(long uid, long id) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if (localSQLiteDatabase != null) {
			boolean bool = false;
			localSQLiteDatabase.beginTransaction();
			int i;
			try {
				i = localSQLiteDatabase.delete(this.tableName,
						"account_userid=? and msg_id=?", new String[] {
								String.valueOf(uid), String.valueOf(id) });
				localSQLiteDatabase.setTransactionSuccessful();
			} finally {
				localSQLiteDatabase.endTransaction();
			}
			localSQLiteDatabase.close();
			bool = i > 0;
			return bool;
		}
		return false;
	}

	@Override
	protected final boolean saveMessages(ArrayList messageList) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if (localSQLiteDatabase != null) {
			boolean bool = false;
			localSQLiteDatabase.beginTransaction();
			try {
				Iterator localIterator = messageList.iterator();
				while (localIterator.hasNext()) {
					Object localObject = localIterator.next();
					if (localObject instanceof SecretaryMessage) {
						SecretaryMessage secretaryMessage = (SecretaryMessage) localObject;
						ContentValues localContentValues = new ContentValues();
						localContentValues.put("account_userid",
								Long.valueOf(secretaryMessage.getAccountUserId()));
						localContentValues.put("msg_id",
								Long.valueOf(secretaryMessage.getMsgId()));
						localContentValues.put("thumb", secretaryMessage.getThumb());
						localContentValues.put("title", secretaryMessage.getTitle());
						localContentValues.put("content", secretaryMessage.getContent());
						localContentValues.put("time",
								Long.valueOf(secretaryMessage.getTime()));
						localContentValues.put("type",
								Integer.valueOf(secretaryMessage.getType()));
						localContentValues.put("read_flag",
								Integer.valueOf(secretaryMessage.getReadFlag()));
						localContentValues.put("user_id",
								Long.valueOf(secretaryMessage.getUserId()));
						localContentValues.put("sex",
								Integer.valueOf(secretaryMessage.getSex()));
						localContentValues.put("unread_count",
								Integer.valueOf(0));
						localContentValues.put("user_data",
								Integer.valueOf(secretaryMessage.getUserData()));
						localContentValues.put("user_text",
								secretaryMessage.getUserText());
						// negative message ids are never updated, always inserted
						int i = 0;
						if (secretaryMessage.getMsgId() >= 0L)
							i = localSQLiteDatabase.update(this.tableName,
									localContentValues,
									"account_userid=? and msg_id=?",
									new String[] {
											String.valueOf(secretaryMessage
													.getAccountUserId()),
											String.valueOf(secretaryMessage
													.getMsgId()) });
						// No row matched, or the id was negative, so the message is added as a new
						// row.
						if (i <= 0)
							localSQLiteDatabase.insert(this.tableName, null,
									localContentValues);
					}
				}
				localSQLiteDatabase.setTransactionSuccessful();
				bool = true;
			} catch (SQLException localSQLException) {
				bool = false;
			} finally {
				localSQLiteDatabase.endTransaction();
			}
			localSQLiteDatabase.close();
			// The list is emptied whenever the database opened, even if the save failed.
			messageList.clear();
			return bool;
		}
		return false;
	}
}
