/*
 * Stores DynamicMessage rows in the msg_dynamic table of the shared message database and
 * implements the base class's load, save and delete queries for that table. Regular messages are
 * keyed by account and msg_id and are always saved with unread_count 0, while upsertDynamic keeps
 * a summary row with msg_id 0 that carries a positive unread count. loadMessages pages backward
 * through an account's rows by time, and markDynamicRead flips read_flag for one dynamic_id. Each
 * query method opens the database itself, wraps writes in a transaction and closes the database
 * before returning; the queued tasks supply the locking.
 */
package com.galmeto.meshow.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.model.BaseMessage;
import com.galmeto.meshow.model.DynamicMessage;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

/**
 * 消息数据库访问封装
 */
public class DynamicMessageStore extends MessageDatabase {

    private static final String TAG = DynamicMessageStore.class.getSimpleName();

    public DynamicMessageStore(Context context) {
        super(context);
        // Must be set here, before the database is first opened, because onCreate and onOpen call
        // createTable, which reads tableName.
        this.tableName = "msg_dynamic";
    }

    @Override
    protected final ArrayList loadMessages(long accountId, long time, int count) {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            return null;
        }
        ArrayList msgList = new ArrayList();
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT * FROM ");
        sql.append(tableName);
        sql.append(" WHERE");
        sql.append(" account_userid = ");
        sql.append(accountId);
        sql.append(" and (time < ");
        // Example: time 1000 and count 20 select rows with time below 1000 plus a msg_id 0 summary
        // row stamped exactly 1000, newest first, at most 20 rows.
        sql.append(time).append(" or (time = ").append(time).append(" and msg_id = 0");
        // At equal time, regular rows saved with unread_count 0 sort ahead of a summary row, since
        // upsertDynamic stores only a positive count.
        sql.append(")) order by time desc, unread_count asc limit 0,");
        sql.append(count);
        
        Cursor cursor = db.rawQuery(sql.toString(), null);
        boolean moveToNext = cursor.moveToFirst();
        while (moveToNext) {
            DynamicMessage msg = new DynamicMessage();
            // Columns are looked up by name, so column order in the table does not matter, and an
            // absent column yields -1 or null instead of throwing.
            msg.setAccountUserId(Long.valueOf(readLong(cursor, "account_userid")));
            msg.setMsgId(Long.valueOf(readLong(cursor, "msg_id")));
            msg.setThumb(readString(cursor, "thumb"));
            msg.setTitle(readString(cursor, "title"));
            msg.setContent(readString(cursor, "content"));
            msg.setTime(Long.valueOf(readLong(cursor, "time")));
            msg.setType(readInt(cursor, "type"));
            msg.setReadFlag(readInt(cursor, "read_flag"));
            msg.setDynamicId(readLong(cursor, "dynamic_id"));
            msg.setUserId(readLong(cursor, "user_id"));
            msg.setSex(readInt(cursor, "sex"));
            msg.setUserData(readInt(cursor, "user_data"));
            msg.setUserText(readString(cursor, "user_text"));
            msg.setUnreadCount(readInt(cursor, "unread_count"));
            msg.setTarget(readLong(cursor, "target"));
            msgList.add(msg);
            moveToNext = cursor.moveToNext();
        }
        cursor.close();
        // The database is closed on each normal return, so every call reopens it.
        db.close();

        return msgList;
    }

    @Override
    protected final boolean deleteByAccountAndMsg(long accountId, long msgId) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return result;
        }
        int deleteCnt = 0;

        db.beginTransaction();
        try {
            // 执行删除语句
            deleteCnt = db.delete(this.tableName, "account_userid=? and msg_id=?",
                    new String[] { String.valueOf(accountId), String.valueOf(msgId)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();

        if (deleteCnt > 0) {
            result = true;
        }
        return result;
    }
    
    @Override
    protected final boolean deleteByAccount(long accountId) {
        SQLiteDatabase db = getWritableDatabase();
        boolean result = false;
        if (db == null) {
            return result;
        }

        int deleteCount = 0;
        db.beginTransaction();
        try {
            // 删除当前账号对应的消息
            deleteCount = db.delete(this.tableName, "account_userid=?", new String[] { String.valueOf(accountId) });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        if (deleteCount > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 未读数<=0时删除msg_id为0的汇总记录，否则更新该记录，没有则插入
     */
    public final void upsertDynamic(long accountId, long dynamicId, long timestamp, int unreadCount) {
        // Runs on the caller's thread and takes no lock, unlike the queued tasks.
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }

        db.beginTransaction();

        try {
            int updateCount = 0;
            // 更新记录
            if (unreadCount <= 0) {
                // Both the delete and the update find the summary row by account, msg_id 0 and a
                // time column equal to dynamicId.
                db.delete(tableName, "account_userid=? and time=? and msg_id=?", new String[] { String.valueOf(accountId), String.valueOf(dynamicId), String.valueOf(0)});
            } else {
                // Every field except time and unread_count holds a fixed placeholder, so the
                // summary row carries no message content.
                ContentValues dynamic = new ContentValues();
                dynamic.put("account_userid", accountId);
                dynamic.put("msg_id", 0);
                dynamic.put("thumb", "");
                dynamic.put("title", "");
                dynamic.put("content", "");
                dynamic.put("time", timestamp);
                dynamic.put("type", 0);
                dynamic.put("read_flag", 1);
                dynamic.put("dynamic_id", 0);
                dynamic.put("user_id", 0);
                dynamic.put("sex", 1);
                dynamic.put("unread_count", unreadCount);
                dynamic.put("user_data", 0);
                dynamic.put("user_text", "");
                dynamic.put("target", 0);

                updateCount = db.update(tableName, dynamic, "account_userid=? and time=? and msg_id=?",
                        new String[] { String.valueOf(accountId), String.valueOf(dynamicId), String.valueOf(0) });
                // No row matched, so a new summary row is inserted with time set to timestamp; for
                // example, unreadCount 3 with nothing stored creates one row holding 3.
                if (updateCount <= 0) {
                    db.insert(tableName, null, dynamic);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    @Override
    protected final boolean saveMessages(ArrayList list) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }
        
        boolean hasError = false;
        db.beginTransaction();
        
        try {
            // 循环执行添加记录语句
            for (BaseMessage aMsg : (ArrayList<BaseMessage>) list) {
                if (aMsg instanceof DynamicMessage) {
                    DynamicMessage dynaMsg = (DynamicMessage) aMsg;
                    ContentValues message = new ContentValues();
                    message.put("account_userid", dynaMsg.getAccountUserId());
                    message.put("msg_id", dynaMsg.getMsgId());
                    message.put("thumb", dynaMsg.getThumb());
                    message.put("title", dynaMsg.getTitle());
                    message.put("content", dynaMsg.getContent());
                    message.put("time", dynaMsg.getTime());
                    message.put("type", dynaMsg.getType());
                    // read_flag
                    message.put("read_flag", dynaMsg.getReadFlag());
                    // dynamic_id
                    message.put("dynamic_id", dynaMsg.getDynamicId());
                    // user_id
                    message.put("user_id", dynaMsg.getUserId());
                    message.put("sex", dynaMsg.getSex());
                    // Regular messages always store unread_count 0; only upsertDynamic writes a
                    // positive value.
                    message.put("unread_count", 0);
                    message.put("user_data", dynaMsg.getUserData());
                    message.put("user_text", dynaMsg.getUserText());
                    message.put("target", dynaMsg.getTarget());
                    int updateCount = 0;
                    // A negative msg_id never matches and is always inserted as a new row. An id
                    // of 0 or more updates the existing row, so saving msg_id 7 twice leaves one
                    // row.
                    if (dynaMsg.getMsgId() >= 0) {
                        updateCount = db.update(tableName, message, "account_userid=? and msg_id=?",
                                new String[] { String.valueOf(dynaMsg.getAccountUserId()), String.valueOf(dynaMsg.getMsgId()) });
                    }
                    if (updateCount <= 0) {
                        db.insert(tableName, null, message);
                    }
                }
            }

            // 设置事务成功标志,即事务执行没出异常，就算表示成功了。要不然的话，事务就会回滚事务的操作
            db.setTransactionSuccessful();
        } catch (SQLException e) {

            // One failing row discards the whole batch, not just that row.
            hasError = true;
        } finally {
            // 结束一个事务。如果事务成功，执行时事务的更改被提交；否则，更改将回滚。
            db.endTransaction();
        }
        db.close();
        // The passed list is emptied whether or not the save succeeded.
        list.clear();
        return !hasError;
    }

    @Override
    protected final void createTable(SQLiteDatabase db) {
        try {
            /**
             * 消息表建表sql 
             * account_userid  账号id 
             * msg_id 消息id
             * thumb  消息封面图 
             * title 消息标题
             * content  消息详细内容
             * time 消息时间
             * type 消息类型 
             * read_flag 已读/未读
             * 
             */
            StringBuilder table = new StringBuilder();
            // IF NOT EXISTS makes the repeated calls from onCreate and onOpen harmless, but it
            // does not add columns to an existing older table; onUpgrade handles that.
            table.append("CREATE TABLE IF NOT EXISTS ");
            table.append(tableName);
            table.append(" (account_userid INTEGER(64),");
            table.append("msg_id INTEGER(64),");
            table.append("thumb TEXT,");
            table.append("title TEXT,");
            table.append("content TEXT,");
            table.append("time INTEGER(64),");
            table.append("type INTEGER,");
            table.append("read_flag INTEGER,");
            table.append("user_id INTEGER(64),");
            table.append("sex INTEGER,");
            table.append("dynamic_id INTEGER(64),");
            table.append("unread_count INTEGER,");
            table.append("target INTEGER(64),");
            table.append("user_data INTEGER,");
            table.append("user_text TEXT");
            table.append(");");

            String sql = table.toString();
            Logger.debug(TAG, "sql =" + sql);

            db.execSQL(sql);
            
        } catch (SQLException e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * The callback receives the number of rows markDynamicRead changed.
     */
    public final void updateDynamicReadAsync(CountCallback callback, long accountId, long dynamicId) {
        CountUnreadTask task = new CountUnreadTask(this, callback, accountId, dynamicId);
        executor.addTask(task);
    }

    /**
     * Returns the number of rows changed: with three unread rows for dynamicId it returns 3, and a
     * second call returns 0. Returns 0 on SQLException or without a database, and takes no lock
     * itself, while CountUnreadTask calls it while holding the lock.
     */
    public final int markDynamicRead(long accountId, long dynamicId) {
        int readCount = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues mark = new ContentValues();
                mark.put("read_flag", 1);
                readCount = db.update(tableName, mark, "account_userid=? and dynamic_id=? and read_flag=?",
                        new String[] { String.valueOf(accountId), String.valueOf(dynamicId), String.valueOf(0) });
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                readCount = 0;
            } finally {
                db.endTransaction();
            }
            db.close();
        }

        return readCount;
    }
}
