/*
 * Keeps one room's messages in memory, next to a ChatMessageDbHelper for that room, and re-sorts
 * them by their natural order after every add (publish time for NewsMessage). Single adds and
 * removes are mirrored into RoomModeManager's list, and removals are also handed to the store.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageList {
	private static final String TAG = MessageList.class.getSimpleName();

	public boolean firstLoad = true;
	private ArrayList messages = new ArrayList();
	private Context context;
	private ChatMessageDbHelper store;

	/**
	 * The manager's context wins when it is set; the constructor also starts loading pending
	 * messages into the callback.
	 */
	MessageList(Context ctx, long roomId, LocalMessageCallback callback) {
		if (RoomModeManager.getInstance().getContext() == null) {
			this.context = ctx;
		} else {
			this.context = RoomModeManager.getInstance().getContext();
		}
		store = new ChatMessageDbHelper(this.context, roomId);
		store.loadPendingMessages(callback);
	}

	/**
	 * An index outside 0..size-1 gives null rather than an exception.
	 */
	public final RoomMessage getMessage(int i) {
		RoomMessage message;
		if (i < 0 || i >= messages.size())
			return null;
		message = (RoomMessage) messages.get(i);

		return message;
	}

	public final void clearMessages() {
		Iterator iterator = messages.iterator();
		while(iterator.hasNext()) {
		    RoomMessage msg = (RoomMessage)iterator.next();
		    msg.release();
		}
		
		messages.clear();
	}

	public final boolean addMessage(RoomMessage message) {
		messages.add(message);
		RoomModeManager.getInstance().addMessage(message);
		Collections.sort(messages);

		return true;
	}

	/**
	 * Null or empty input returns false and changes nothing; unlike addMessage, the batch is not
	 * copied into RoomModeManager.
	 */
	public final boolean addMessages(List msgs) {
		boolean flag;
		if (msgs == null || msgs.size() == 0) {
			flag = false;
		} else {
			messages.addAll(msgs);
			Collections.sort(messages);
			flag = true;
		}

		return flag;
	}

	public final int size() {
		return messages.size();
	}

	public final void removeMessage(RoomMessage message) {
		messages.remove(message);
		RoomModeManager.getInstance().getMessages().remove(message);
		store.replaceMessage(message);
	}

	public final void loadInitialMessages(List msgs) {
		// Acts only on the first non-empty batch: the in-memory list is emptied and the batch goes
		// to the store, and because firstLoad is then false, later calls do nothing.
		if (msgs.size() > 0 && firstLoad) {
			messages.clear();
			store.storeMessages(msgs);
			firstLoad = false;
		}
	}

	public final ArrayList getMessages() {
		return messages;
	}
}
