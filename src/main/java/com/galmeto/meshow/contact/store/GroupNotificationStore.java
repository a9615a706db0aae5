/*
 * Persists group join notifications in a group_notification table inside the database of a shared
 * ChatDatabaseHelper. The constructor creates the table on the calling thread. Every public
 * mutation, and the listener-based load, is wrapped in a small task object and queued on one
 * BackgroundTaskThread, and each task takes the helper's message-database lock before touching the
 * database. queryNotifications reads rows into ChatConversation objects, and saveNotifications
 * upserts GroupJoinExtension objects; every caller in these files holds that lock around them.
 */
package com.galmeto.meshow.contact.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.group.packet.GroupJoinExtension;
import com.galmeto.meshow.util.BackgroundTaskThread;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationStore {
    private static final String logTag = GroupNotificationStore.class.getSimpleName();
    /**
     * These fields are package-private so the task classes can reach the context, the helper with
     * its lock, and the table name directly.
     */
    Context context;
    ChatDatabaseHelper dbHelper;
    String tableName;
    /**
     * Every asynchronous operation of this store is handed to this one runner.
     */
    private BackgroundTaskThread taskRunner;

    public GroupNotificationStore(Context context, ChatDatabaseHelper dbHelper) {
        taskRunner = new BackgroundTaskThread();
        this.context = context;
        this.dbHelper = dbHelper;
        this.tableName = "group_notification";
        Logger.verbose(logTag, "createGroupNotificationTable " + this.tableName);
        // Table creation does blocking disk work on the constructing thread without taking the
        // message lock. IF NOT EXISTS makes repeated construction leave an existing table and its
        // rows untouched.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (group_id INTEGER(64)," +
                    NOTIFICATION_FIELD_APPLICANT_ID + " INTEGER(64)," +
                    NOTIFICATION_FIELD_APPLICANT_REASON + " TEXT," +
                    NOTIFICATION_FIELD_TIME + " INTEGER(64)," +
                    NOTIFICATION_FIELD_STATUS + " INTEGER," +
                    NOTIFICATION_FIELD_APPLICANT_NAME + " TEXT," +
                    NOTIFICATION_FIELD_APPLICANT_AVATAR + " TEXT," +
                    NOTIFICATION_FIELD_USER_DATA + " INTEGER," +
                    NOTIFICATION_FIELD_USER_TEXT + " TEXT);";
            Logger.debug(logTag, "sql =" + sql);
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debug(logTag, e.toString());
        }
        db.close();
    }

    public final void clearNotifications() {
        this.taskRunner.addTask(new ClearAllTask(this));
    }

    /**
     * Passing 0 as both applicant and time deletes the whole group; DeleteNotificationTask applies
     * this rule.
     */
    public final void deleteNotifications(long applicantId, long groupId, long time) {
        this.taskRunner.addTask(new DeleteNotificationTask(this, applicantId, groupId, time));
    }

    /**
     * A null listener queues nothing, so no load runs and nothing is reported.
     */
    public final void loadNotifications(NotificationListCallback listener, long time) {
        if(listener != null){
            this.taskRunner.addTask(new LoadNotificationsTask(this, listener, time));
        }
    }

    public final List loadRecentNotifications(int limit) {
        // Any row whose time is below this bound qualifies. A group id of -1 means all groups.
        // Rows come back newest first. The lock keeps a queued task from closing the database
        // during the query.
        synchronized (dbHelper.getMessageDbLock()) {
            // Runs synchronously on the caller's thread. It returns null when the database cannot
            // be opened.
            return queryNotifications(922337203685477580L, limit, -1);
        }
    }

    /**
     * A null conversation is ignored. Otherwise its peer and session ids pick the rows whose name
     * and avatar url get rewritten.
     */
    public final void updateApplicant(ChatConversation cConversation) {
        if(cConversation != null){
            this.taskRunner.addTask(new UpdateApplicantTask(this, cConversation));
        }
    }

    /**
     * A null list is ignored. A non-null list is copied when the task is built, so later changes
     * by the caller do not reach the queued update.
     */
    public final void updateStates(List notifications) {
        if(notifications != null){
            this.taskRunner.addTask(new UpdateStatesTask(this, notifications));
        }
    }

    /**
     * There is no null check here. A null list makes the SaveNotificationsTask constructor throw
     * when it copies the list.
     */
    public final void saveNotificationsAsync(List notifications, long roomId){
        this.taskRunner.addTask(new SaveNotificationsTask(this, notifications, roomId));
    }

    /**
     * Returns null only when no database could be opened; otherwise it returns a list that may be
     * empty. For example, time 1000, limit 20 and group 7 yields up to 20 rows of group 7 with
     * time below 1000, newest first.
     */
    List queryNotifications(long time, int limit, long groupId) {
        List cMessages = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            Logger.error(logTag, "load local message but getReadableDatabase null");
        } else {
            cMessages = new ArrayList();
            String sql = "";
            // a negative group id loads notifications of all groups
            if (groupId < 0) {
                sql = " SELECT * FROM " + tableName + " WHERE time < " + time + " order by " + NOTIFICATION_FIELD_TIME+" desc limit 0," + limit;
            } else {
                sql = " SELECT * FROM " + tableName + " WHERE " + NOTIFICATION_FIELD_GROUP_ID + " = " + groupId + " and time < " + time + " order by time desc limit 0," + limit;
            }
            Cursor cur = db.rawQuery(sql, null);
            boolean result = cur.moveToFirst();
            while (result) {
                ChatConversation cMessage = new ChatConversation();
                cMessage.setSessionId(MeshowUtil.getLongColumn(cur, NOTIFICATION_FIELD_GROUP_ID));
                cMessage.setPeerId(MeshowUtil.getLongColumn(cur, NOTIFICATION_FIELD_APPLICANT_ID));
                cMessage.setUpdateTime(MeshowUtil.getLongColumn(cur, NOTIFICATION_FIELD_TIME));
                cMessage.setAvatar(MeshowUtil.getStringColumn(cur, NOTIFICATION_FIELD_APPLICANT_REASON));
                cMessage.setStatus(MeshowUtil.getIntColumn(cur, NOTIFICATION_FIELD_STATUS));

                // Profile data from ContactManager takes precedence over the stored name and url
                // columns. Only entries filled from it are marked finished; the rest carry the
                // table's own copies.
                ChatUserInfo cUserInfo = ContactManager.getInstance().getContact(cMessage.getPeerId(), null);
                if (cUserInfo != null) {
                    cMessage.setPeerName(cUserInfo.getNickname());
                    cMessage.setTitle(cUserInfo.getAvatar());
                    cMessage.markFinished();
                } else{
                    cMessage.setPeerName(MeshowUtil.getStringColumn(cur, NOTIFICATION_FIELD_APPLICANT_NAME));
                    cMessage.setTitle(MeshowUtil.getStringColumn(cur, NOTIFICATION_FIELD_APPLICANT_AVATAR));
                }
                cMessages.add(cMessage); 
                result = cur.moveToNext();
            }
            cur.close();
            db.close();
        }
        return cMessages;
    }
	/**
	 * Upserts every GroupJoinExtension under the given group id in one transaction. Returns false
	 * when the database cannot be opened or a statement throws; in the second case the whole batch
	 * rolls back.
	 */
	final boolean saveNotifications(List cList, long groupId) {
		boolean flag = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null) {
			flag = false;
		} else {
			db.beginTransaction();
			try {
				for (GroupJoinExtension cConversation : (List<GroupJoinExtension>) cList) {
					ContentValues mValue = new ContentValues();
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_GROUP_ID, groupId);
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_ID, cConversation.getApplication());
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_REASON, cConversation.getDesc());
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_TIME, cConversation.getDate());
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_STATUS, cConversation.getStatus());
					mValue.put(GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_NAME, cConversation.getNick());
					// Only a pending row (state 0) of the same applicant and group is overwritten.
					// If that applicant's earlier row already has another state, the new request
					// is inserted as a separate row.
					String whereClause = GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_GROUP_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_STATUS + "=?";
					String[] whereArgs = new String[] { String.valueOf(cConversation.getApplication()), String.valueOf(groupId), String.valueOf(0) };
					if (db.update(tableName, mValue, whereClause, whereArgs) <= 0) {
						db.insert(tableName, null, mValue);
					}
				}
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				flag = false;
			} finally {
				db.endTransaction();
				// The close sits in finally, so it also runs after a caught SQLException.
				db.close();
			}
		}
		return flag;
	}

    static final String NOTIFICATION_FIELD_APPLICANT_ID = "applicant_id";
    static final String NOTIFICATION_FIELD_APPLICANT_REASON = "applicant_reason";
    static final String NOTIFICATION_FIELD_TIME = "time";
    static final String NOTIFICATION_FIELD_GROUP_ID = "group_id";
    static final String NOTIFICATION_FIELD_APPLICANT_NAME = "applicant_name";
    static final String NOTIFICATION_FIELD_APPLICANT_AVATAR = "url";
    static final String NOTIFICATION_FIELD_STATUS = "state";
    static final String NOTIFICATION_FIELD_USER_DATA = "user_data";
    static final String NOTIFICATION_FIELD_USER_TEXT = "user_text";
}
