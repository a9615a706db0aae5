/*
 * Keeps a room's chat messages in one SQLite table, tagged by room id. Each public method starts a
 * new worker thread and returns at once. Every worker locks on the shared lock object, so their
 * database jobs run one at a time. The load methods store the given callback in listener, which
 * the worker calls with the parsed list.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.meshow.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间聊天消息的本地数据库
 * 
 */
public class ChatMessageDbHelper extends SQLiteOpenHelper {
	static final String TAG = ChatMessageDbHelper.class.getSimpleName();
	private Context context;
	
	/**
	 * Monitor that every worker thread in this package synchronizes on, so opening, querying and
	 * closing the database happen one job at a time.
	 */
	Object lock = new Object();
	/**
	 * Callback for the most recent load request. Both loaders share this single field, so a newer
	 * load replaces the older callback.
	 */
	LocalMessageCallback listener;
	
	/**
	 * Used by the load, store, save and update workers to filter or tag rows. The clear worker
	 * does not use it.
	 */
	long roomId;

	public ChatMessageDbHelper(Context context, long id) {
		// The number 1 is the schema version, and raising it makes onUpgrade run.
		super(context, "room_chat_msg.db", null, 1);
		roomId = id;
		this.context = context;
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}
	
	

	/**
	 * Maps mediaSource.mediaType to a class: 0-1 ImageChatMessage, 2 VideoChatMessage, 3 VideoDynamic,
	 * 4-5 AudioChatMessage. Null input, missing mediaType and unknown types give null. Bad JSON or
	 * a missing mediaSource throws JSONException, which also gives null.
	 */
	static RoomMessage parseMessage(String msg) {
		RoomMessage chatMsg = null;
		JSONObject jsonObj;
		try {
			if (msg != null) {
				jsonObj = new JSONObject(msg);
				if (jsonObj.getJSONObject("mediaSource").has("mediaType")) {
					switch (jsonObj
							.getJSONObject("mediaSource").getInt("mediaType")) {
					case 0:
					case 1:
						chatMsg = new ImageChatMessage(jsonObj);
						break;
					case 2:
						chatMsg = new VideoChatMessage(
								jsonObj);
						break;
					case 3:
						chatMsg = new VideoDynamic(jsonObj);
						break;
					case 4:
					case 5:
						chatMsg = new AudioChatMessage(jsonObj);
						break;
					default:
						chatMsg = null;
						break;
					}
				}

			}
		} catch (JSONException e) {
			chatMsg = null;
			e.printStackTrace();
		}
		return chatMsg;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// content holds the message JSON, is_success its status code and msg_time its publish
		// time. The table has no primary key, so duplicate rows can exist.
		db.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		db.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("create table if not exists chat_message_chat (room_id INTEGER,content TEXT,is_success INTEGER,msg_time LONG);");
		db.execSQL("CREATE INDEX roomid_idx ON chat_message_chat(room_id)");
	}
	
	public final void clearAll() {
		ClearMessagesThread thread = new ClearMessagesThread(this);
		thread.start();
	}

	/**
	 * Loads this room's rows whose is_success is 10 on a background thread. A null callback starts
	 * nothing.
	 */
	public final void loadPendingMessages(LocalMessageCallback cb) {
		Logger.verbose(TAG, "asyncLoadLocalMessage " + roomId);
		if (cb != null) {
			listener = cb;
			LoadPendingMessagesThread thread = new LoadPendingMessagesThread(
					this);
			thread.start();
		}
	}

	/**
	 * Inserts one row on a background thread and returns before the write happens.
	 */
	public final void addMessage(RoomMessage message) {
		Logger.verbose(TAG, "AddMessage:" + message);
		SaveMessageThread thread = new SaveMessageThread(this, message);
		thread.start();
	}

	/**
	 * Replaces this room's rows with is_success 10 by the list's messages on a background thread.
	 * The list is copied before this method returns.
	 */
	public final void storeMessages(List list) {
		Logger.verbose(TAG, "storeMessage:" + list);
		StoreMessagesThread thread = new StoreMessagesThread(this, list);
		thread.start();
	}

	/**
	 * Works like loadPendingMessages but selects rows whose is_success is 2.
	 */
	public final void loadSuccessMessages(LocalMessageCallback cb) {
		Logger.verbose(TAG, "asyncLoadLocalMessage " + roomId);
		if (cb != null) {
			listener = cb;
			LoadSuccessMessagesThread thread = new LoadSuccessMessagesThread(
					this);
			thread.start();
		}
	}

	/**
	 * Rewrites the status and content of the rows whose msg_time equals the message's last update
	 * time.
	 */
	public final void updateMessage(RoomMessage message) {
		UpdateMessageThread thread = new UpdateMessageThread(this, message);
		thread.start();
	}

	public final void replaceMessage(RoomMessage roomMessage) {
		DeleteChatMessageThread thread = new DeleteChatMessageThread(this, roomMessage);
		thread.start();
	}
}
