/*
 * Background thread that works under the store's lock. It deletes the chat_message_chat rows whose
 * room_id equals the current user ID and whose msg_time equals the message's publish time, inside
 * a transaction, then closes the database.
 */
package com.galmeto.meshow.room.mode;

import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

final class DeleteChatMessageThread extends Thread {
	private RoomMessage message = null;
	final ChatMessageDbHelper store;
	
	public DeleteChatMessageThread(ChatMessageDbHelper store, RoomMessage msg) {
		this.store = store;
		this.message = msg;
	}
	
	@Override
	public final void run() {
		synchronized (store.lock) {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    		SQLiteDatabase db = store.getWritableDatabase();
    		if(db == null) {
    			Logger.error(ChatMessageDbHelper.TAG, "store message but getWritableDatabase null");
    			return;
    		}
    		// If the delete throws, the trace is printed and endTransaction rolls the change back,
    		// because setTransactionSuccessful was never reached.
    		db.beginTransaction();
    		try {
    			db.delete("chat_message_chat", "room_id= ? and msg_time = ?",
    					new String[]{String.valueOf(UserSession.getInstance().getUserId()),String.valueOf(message.getPublishTime())});
    			db.setTransactionSuccessful();
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally{
    			db.endTransaction();
    		}
    		db.close();
		}
	}
}
