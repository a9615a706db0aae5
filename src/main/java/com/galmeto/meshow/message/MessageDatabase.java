/*
 * Abstract SQLiteOpenHelper over the shared file message.db, version 4, that gives each subclass
 * one table, one lock and one background executor. The public async methods wrap each request in a
 * task and queue it on the executor. Each task takes this instance's lock, does its database work,
 * mostly through an abstract subclass method, and reports to its callback after releasing the
 * lock. countMessages instead runs synchronously on the caller's thread, also under the lock. The
 * open hooks call createTable every time the file opens, so a subclass must set tableName in its
 * constructor.
 */
package com.galmeto.meshow.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.util.BackgroundTaskThread;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

/**
 * 消息数据库访问封装
 */
public abstract class MessageDatabase extends SQLiteOpenHelper {
 
    private static final String TAG = MessageDatabase.class.getSimpleName();
    /**
     * Queue that every async method of this helper adds its task to.
     */
    protected BackgroundTaskThread executor;
    protected String tableName;
    /**
     * Per-instance monitor that the tasks and countMessages hold around opening, using and closing
     * the database, so this helper's requests do not interleave.
     */
    protected Object lock;
    private Context context;

    public MessageDatabase(Context context) {
        // Every subclass opens the same file at version 4, and an existing file with a lower
        // version goes through onUpgrade on first open.
        super(context, "message.db", null, 4);
        this.executor = new BackgroundTaskThread();
        this.context = context;
        this.lock = new Object();
    }
    
    /**
     * Blocks while a queued task holds the lock, and returns 0 when no readable database is
     * available.
     */
    public final int countMessages(long accountId) {
        int count = 0;
        synchronized (this.lock) {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                Logger.error(TAG, "load local message but getReadableDatabase null");
                return count;
            }

            // 统计当前账号的消息条数
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName + " WHERE account_userid = " + accountId, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);

            cursor.close();
            db.close();
        }
        return count;
    }

    /**
     * The delete is queued even when callback is null; the result is then dropped.
     */
    public final void deleteAccountAsync(BooleanCallback callback ,long accountId){
        DeleteAccountTask task = new DeleteAccountTask(this, callback, accountId);
        this.executor.addTask(task);
    }

    protected abstract boolean deleteByAccount(long accountId) ;
    
    public final void deleteMessageAsync(BooleanCallback callback, long accountId,long msgId){
        DeleteMessageTask task = new DeleteMessageTask(this ,callback ,accountId ,msgId);
        this.executor.addTask(task);
    }
    
    protected abstract boolean deleteByAccountAndMsg(long accountId, long msgId) ;

    protected abstract ArrayList loadMessages(long accountId, long time, int count) ;

    /**
     * Without a callback the loaded list could not be delivered, so nothing is queued.
     */
    public final void loadMessagesAsync(ListCallback callback ,long accountId,long time,int count){
        if(callback != null){
            LoadMessagesTask task = new LoadMessagesTask(this, callback, accountId, time, count);
            this.executor.addTask(task);
        }
    }
    /**
     * Called from both onCreate and onOpen, so on a fresh file it runs twice and must tolerate an
     * existing table.
     */
    protected abstract void createTable(SQLiteDatabase db);
    
    public final void markAllRead() {
        MarkAllReadTask task = new MarkAllReadTask(this);
        this.executor.addTask(task);
    }

    /**
     * Returns -1 when the cursor has no such column, which cannot be told apart from a stored -1;
     * readLong follows the same rule, and readString returns null.
     */
    protected static int readInt(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getInt(columnIndex) : -1;
    }

    protected static long readLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getLong(columnIndex) : -1;
    }

    protected static String readString(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getString(columnIndex) : null;
    }

    /**
     * The task copies list when it is constructed, so the caller may change its own list after
     * queuing.
     */
    public final void saveMessagesAsync(SaveCallback callback, ArrayList list) {
        SaveMessagesTask task = new SaveMessagesTask(this, list,callback);
        this.executor.addTask(task);
    }

    protected abstract  boolean saveMessages(ArrayList list) ;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.verbose(TAG, "onCreate " + db);
        createTable(db);
    }

    /**
     * Every helper shares message.db, and onCreate runs only for the first one to open it, so
     * each creates its own table whenever it opens the file.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The SQLiteOpenHelper default throws, so opening a file whose version is above 4 fails.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Cases fall through: each step bumps oldVersion and stops only on reaching newVersion. A
        // version 2 file opened at 4 therefore runs case 2, becomes 3, and then runs case 3.
        switch (oldVersion) {
        case 1:
        	
        	db.beginTransaction();
            try {
            	StringBuilder builder = new StringBuilder();
            	builder.append("ALTER TABLE ");
            	builder.append("msg_secretary");
            	builder.append(" ADD COLUMN");
            	builder.append(" sex INTEGER");
                db.execSQL(builder.toString());
                db.setTransactionSuccessful();
            } catch (Throwable throwable) {
            	Logger.error(TAG, throwable.getMessage());
            	throwable.printStackTrace();
            } finally {
                db.endTransaction();
            }
        	oldVersion++;
            if(oldVersion == newVersion){
           	 break;
           }

        case 2:
        	db.beginTransaction();
            try {
            	StringBuilder builder = new StringBuilder();
            	builder.append("ALTER TABLE ");
            	builder.append("msg_dynamic");
            	builder.append(" ADD COLUMN");
            	builder.append(" target INTEGER(64)");
                db.execSQL(builder.toString());
                db.setTransactionSuccessful();
            } catch (Throwable throwable) {
            	Logger.error(TAG, throwable.getMessage());
            	throwable.printStackTrace();
            } finally {
                db.endTransaction();
            }
           oldVersion++;
           if(oldVersion == newVersion){
          	 break;
          }
           
        case 3:
            db.beginTransaction();
                try {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ALTER TABLE ");
                    builder.append("message_sheet");
                    builder.append(" ADD COLUMN");
                    builder.append(" group_id INTEGER(64)");
                    db.execSQL(builder.toString());
                    db.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable.getMessage());
                    throwable.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            // The step from 3 to 4 is the last, so this case ends the chain unconditionally.
            break;

        default:
            break;
        }

        Logger.verbose(TAG, "onUpgrade ok");
    }

}
