/*
 * Background task that, under the owner's lock, sets read_flag to 1 on every unread row of the
 * owner's table for the user id UserSession holds, all in one transaction. An SQLException is
 * printed and the transaction ends without being marked successful, so the update is rolled back.
 */
package com.galmeto.meshow.message;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.BackgroundTask;

final class MarkAllReadTask extends BackgroundTask {
    final MessageDatabase owner;

	MarkAllReadTask(MessageDatabase owner) {
	    this.owner = owner;
	}

	@Override
	public void doInBackGround() {
		synchronized (owner.lock) {
	        SQLiteDatabase db = owner.getWritableDatabase();
			if (db != null) {
	            db.beginTransaction();
	            try {
	                ContentValues mark = new ContentValues();
	                mark.put("read_flag", 1);
	                // The user id is read when the task runs, not when it was queued.
	                db.update(owner.tableName, mark, "account_userid=? and read_flag=?",
	                        new String[] { String.valueOf(UserSession.getInstance().getUserId()), String.valueOf(0)});
					db.setTransactionSuccessful();
		        } catch (SQLException e) {
		            e.printStackTrace();
		        } finally {
		            db.endTransaction();
		        }
		        db.close();
			}
		}
	}

}
