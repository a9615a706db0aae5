/*
 * Opens a per-user SQLite database file named after the user id. It hands out lazily created
 * per-group message stores and one shared notification store, each built with this helper. Message
 * stores stay cached in a concurrent map keyed by group id until they are cleared.
 * getMessageDbLock exposes a shared monitor that the background save tasks hold while writing.
 * deleteMessagesAsync removes the whole user database file on a new thread, and onCreate and
 * onUpgrade only log.
 */
package com.galmeto.meshow.contact.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.galmeto.meshow.util.Logger;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
  static final String TAG = ChatDatabaseHelper.class.getSimpleName();
  /**
   * Keys are boxed Long group ids, so get and remove must both box the same way to match, e.g.
   * 42L.
   */
  private Map messageDbs = new ConcurrentHashMap();

  private GroupNotificationStore notificationDb;
  private Object messageDbLock = new Object();
  private Object notificationDbLock = new Object();
  Context context;

  public ChatDatabaseHelper(Context context, long userId)
  {
    // The file name is the decimal user id plus ".db", e.g. user 1001 opens "1001.db";
    // DeleteDatabaseTask builds the same name, so both must change together.
    super(context, String.format("%d.db", new Object[] { Long.valueOf(userId) }), null, 1);
    this.context = context;
  }

  public final GroupMessageStore getMessageDatabase(long groupId)
  {
    synchronized (this.notificationDbLock)
    {
      Logger.verbose(TAG, "getGroupMessageDatabase:" + groupId);
      // The check and the put run under one lock, so two threads asking for the same group get one
      // shared store instance.
      GroupMessageStore store = (GroupMessageStore)this.messageDbs.get(groupId);
      if (store == null)
      {
        store = new GroupMessageStore(this.context, this, groupId);
        this.messageDbs.put(groupId, store);
      }
      return store;
    }
  }

  public final Object getMessageDbLock()
  {
    return this.messageDbLock;
  }

  public final GroupNotificationStore getNotificationDatabase()
  {
    synchronized (this.notificationDbLock)
    {
      Logger.verbose(TAG, "getGroupNotificationDatabase");
      if (this.notificationDb == null)
        this.notificationDb = new GroupNotificationStore(this.context, this);
      return this.notificationDb;
    }
  }

  public final void clearMessageDatabase(long groupId)
  {
    synchronized (this.notificationDbLock)
    {
      Logger.verbose(TAG, "clearGroupMessageDatabase:" + groupId);
      // Only drops the cached store; the rows stay in the database file.
      this.messageDbs.remove(Long.valueOf(groupId));
    }
  }

  public final void clearAll() {
    // The next getMessageDatabase call builds fresh stores; notificationDb is kept.
    this.messageDbs.clear();
  }

  public final void deleteMessagesAsync(long userId)
  {
    // Each call starts its own thread, and the caller gets no result, only the task's log line.
    Thread thread = new Thread(new DeleteDatabaseTask(this, userId));
    thread.start();
  }

  @Override
  public void onCreate(SQLiteDatabase database)
  {
    Logger.verbose(TAG, ">>onCreate");
  }

  @Override
  public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    super.onDowngrade(database, oldVersion, newVersion);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    Logger.verbose(TAG, ">>onUpgrade:" + oldVersion + "->" + newVersion);
  }
}
