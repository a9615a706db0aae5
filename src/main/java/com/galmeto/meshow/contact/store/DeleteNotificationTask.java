/*
 * Background job that deletes group notifications, either a whole group or one entry matched
 * exactly by applicant, group and time. It then counts the rows left in the table. When none
 * remain, it asks MessageBoxDatabase to delete chat messages with the arguments 13 and 0, and
 * EmptyGroupCallback handles the result. All of this runs under the shared message-database lock.
 */
package com.galmeto.meshow.contact.store;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.util.BackgroundTask;

final class DeleteNotificationTask extends BackgroundTask {
	final GroupNotificationStore owner;
	private long applicantId;
	private long groupId;
	private long time;

	public DeleteNotificationTask(GroupNotificationStore groupnotificationstore, long applicantId, long groupId, long time) {
		super();
		owner = groupnotificationstore;
		this.applicantId = applicantId;
		this.groupId = groupId;
		this.time = time;
	}

	@Override
	public final void doInBackGround() {
		synchronized (owner.dbHelper.getMessageDbLock()) {
			SQLiteDatabase db = owner.dbHelper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					// no applicant and no time: drop every notification of the group
					if (applicantId == 0 && time == 0) {
						db.delete(owner.tableName, "group_id=?", new String[] { String.valueOf(groupId) });
					} else {
						// Otherwise all three fields must match. For example, applicant 5, group 9
						// and time 0 deletes only rows with time 0, not the whole group.
						db.delete(owner.tableName, GroupNotificationStore.NOTIFICATION_FIELD_APPLICANT_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_GROUP_ID + "=? and " + GroupNotificationStore.NOTIFICATION_FIELD_TIME + "=?", new String[] { String.valueOf(applicantId), String.valueOf(groupId), String.valueOf(time) });
					}
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}

				// The count covers the whole table, not just this group, so the chat-message
				// cleanup fires only once no notification of any group is left.
				int selectCount = 0;
				String sql = "SELECT COUNT(*) FROM " + owner.tableName;
				Cursor cur = db.rawQuery(sql, null);
				cur.moveToFirst();
				selectCount = cur.getInt(0);
				cur.close();
				db.close();
				if (selectCount <= 0) {
					EmptyGroupCallback emptyGroupCallback = new EmptyGroupCallback(owner);
					MessageBoxDatabase.getInstance(owner.context).deleteChatMessage(emptyGroupCallback, 13, 0L);
				}
			}
		}
	}
}
