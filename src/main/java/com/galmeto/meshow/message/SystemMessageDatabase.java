/*
 * Stores system messages in the msg_system table, keyed by account user id and message id,
 * alongside per-account summary rows whose msg_id is 0 and which carry an unread count.
 * saveMessages upserts a batch of LabeledConfig entries, and saveMessage moves, creates or deletes
 * a summary row. loadMessages pages rows back newest first, using a time value as the cursor. Each
 * write opens a writable database, runs its statements in a transaction, and closes the database
 * afterwards.
 */
package com.galmeto.meshow.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.model.LabeledConfig;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class SystemMessageDatabase extends MessageDatabase {
	private static final String TAG = SystemMessageDatabase.class.getSimpleName();
	
	public SystemMessageDatabase(Context context) {
		super(context);
		// The name is set after super(context) returns, so any use of tableName inside the
		// superclass constructor would not see it yet.
		this.tableName = "msg_system";
	}
	
	@Override
	protected final ArrayList loadMessages(long accountId, long time, int count) {
		ArrayList localArrayList = null;
		SQLiteDatabase localSQLiteDatabase = getReadableDatabase();
		if(localSQLiteDatabase == null) return localArrayList;
		localArrayList = new ArrayList();
		// Ties on time put unread_count 0 rows before count rows. E.g. count 20 gives "limit
		// 0,20".
		Cursor localCursor = localSQLiteDatabase.rawQuery(" SELECT * FROM " + this.tableName + 
                " WHERE account_userid = " + accountId + " and (time < " + 
                time + " or (time = " + time + " and msg_id = 0)) " + 
                "order by time desc, unread_count asc limit 0," + count, null);
		boolean bool = localCursor.moveToFirst();
		while (bool) {
			LabeledConfig localLabeledConfig = new LabeledConfig();
			localLabeledConfig.setAccountUserId(Long.valueOf(readLong(localCursor, "account_userid")));
			localLabeledConfig.setMsgId(
					Long.valueOf(readLong(localCursor, "msg_id")));
			localLabeledConfig.setThumb(readString(localCursor, "thumb"));
			localLabeledConfig.setTitle(readString(localCursor, "title"));
			localLabeledConfig.setContent(readString(localCursor, "content"));
			localLabeledConfig.setTime(
					Long.valueOf(readLong(localCursor, "time")));
			localLabeledConfig.setType(readInt(localCursor, "type"));
			localLabeledConfig.setReadFlag(readInt(localCursor, "read_flag"));
			// The large_image column is read into the label field.
			localLabeledConfig.setLabel(readString(localCursor, "large_image"));
			localLabeledConfig.setUserData(readInt(localCursor, "user_data"));
			localLabeledConfig.setUserText(readString(localCursor, "user_text"));
			localLabeledConfig.setUnreadCount(readInt(localCursor, "unread_count"));
			localArrayList.add(localLabeledConfig);
			bool = localCursor.moveToNext();
		}
		localCursor.close();
		localSQLiteDatabase.close();
		return localArrayList;
	}
	
	/**
	 * Moves the account's summary row from oldTime to newTime with the unread count newCount. For
	 * example, uid 5, oldTime 100, newTime 200 and newCount 3 rewrites the msg_id 0 row at time
	 * 100 to time 200 with count 3. If no such row exists, a new one is inserted.
	 */
	public final void saveMessage(long uid, long oldTime, long newTime, int newCount) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if (localSQLiteDatabase == null) return;
		localSQLiteDatabase.beginTransaction();
		try {
			// A zero or negative count deletes the summary row at oldTime, and newTime is ignored.
			if (newCount <= 0) {
				localSQLiteDatabase.delete(this.tableName, "account_userid=? and time=? and msg_id=?",
						new String[] { String.valueOf(uid), String.valueOf(oldTime), String.valueOf(0) });
			} else {
				// Summary rows carry empty text, type 0 and read_flag 1; only time and
				// unread_count hold data.
				ContentValues localContentValues = new ContentValues();
				localContentValues.put("account_userid", Long.valueOf(uid));
				localContentValues.put("msg_id", Integer.valueOf(0));
				localContentValues.put("thumb", "");
				localContentValues.put("title", "");
				localContentValues.put("content", "");
				localContentValues.put("time", Long.valueOf(newTime));
				localContentValues.put("type", Integer.valueOf(0));
				localContentValues.put("read_flag", Integer.valueOf(1));
				localContentValues.put("large_image", "");
				localContentValues.put("unread_count", Integer.valueOf(newCount));
				localContentValues.put("user_data", Integer.valueOf(0));
				localContentValues.put("user_text", "");
				if (localSQLiteDatabase.update(this.tableName, localContentValues,
						"account_userid=? and time=? and msg_id=?", new String[] {
								String.valueOf(uid), String.valueOf(oldTime),
								String.valueOf(0) }) <= 0)
					localSQLiteDatabase.insert(this.tableName, null, localContentValues);
			}
			// If a statement throws, this line is skipped, so endTransaction rolls back, the
			// exception propagates, and close is not reached.
			localSQLiteDatabase.setTransactionSuccessful();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		localSQLiteDatabase.close();
	}

	@Override
	protected final void createTable(SQLiteDatabase db) {
		// CREATE TABLE IF NOT EXISTS leaves an existing table as it is, and SQL errors are only
		// logged, never rethrown.
		try {
			String str = "CREATE TABLE IF NOT EXISTS "
					+ this.tableName
					+ " (account_userid INTEGER(64),msg_id INTEGER(64),thumb TEXT,title TEXT,content TEXT,time INTEGER(64),type INTEGER,read_flag INTEGER,large_image TEXT,unread_count INTEGER,user_data INTEGER,user_text TEXT);";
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
	protected final boolean saveMessages(ArrayList messageArray) {
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
		if (localSQLiteDatabase != null) {
			boolean bool = false;
			localSQLiteDatabase.beginTransaction();
			try {
				Iterator localIterator = messageArray.iterator();
				while (localIterator.hasNext()) {
					Object localObject = localIterator.next();
					if (localObject instanceof LabeledConfig) {
						LabeledConfig localLabeledConfig = (LabeledConfig) localObject;
						ContentValues localContentValues = new ContentValues();
						localContentValues.put("account_userid",
								Long.valueOf(localLabeledConfig.getAccountUserId()));
						localContentValues.put("msg_id",
								Long.valueOf(localLabeledConfig.getMsgId()));
						localContentValues.put("thumb",
								localLabeledConfig.getThumb());
						localContentValues.put("title",
								localLabeledConfig.getTitle());
						localContentValues.put("content",
								localLabeledConfig.getContent());
						localContentValues.put("time",
								Long.valueOf(localLabeledConfig.getTime()));
						localContentValues.put("type",
								Integer.valueOf(localLabeledConfig.getType()));
						localContentValues.put("read_flag",
								Integer.valueOf(localLabeledConfig.getReadFlag()));
						localContentValues.put("large_image",
								localLabeledConfig.getLuckystarShare());
						// Stored messages always get unread_count 0; only saveMessage writes a
						// positive count.
						localContentValues.put("unread_count",
								Integer.valueOf(0));
						localContentValues.put("user_data",
								Integer.valueOf(localLabeledConfig.getUserData()));
						localContentValues.put("user_text",
								localLabeledConfig.getUserText());
						// negative message ids are never updated, always inserted
						int i = 0;
						if (localLabeledConfig.getMsgId() >= 0L)
							i = localSQLiteDatabase.update(this.tableName,
									localContentValues,
									"account_userid=? and msg_id=?",
									new String[] {
											String.valueOf(localLabeledConfig
													.getAccountUserId()),
											String.valueOf(localLabeledConfig
													.getMsgId()) });
						// A non-negative id with no matching row also falls through to insert,
						// which makes this an upsert keyed by account and message id.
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
			// The caller's list is emptied whether the batch committed or hit an SQLException, so
			// failed entries are not kept for another attempt.
			messageArray.clear();
			return bool;
		}
		return false;
	}
}
