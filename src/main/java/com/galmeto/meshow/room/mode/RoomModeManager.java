package com.galmeto.meshow.room.mode;

import android.content.Context;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.discovery.DiscoveryAdapter;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.upload.UploadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The news items of the signed-in user and of the rooms opened since: the user's unsent ones come
 * from the local store (refresh), new ones are sent here. It is the upload callback of every news
 * upload and hands each report, and the publish result (10006002), to the item with that publish
 * time.
 */
public final class RoomModeManager implements UploadCallback, ResultListener {

	private static RoomModeManager instance;

	private Context context;
	private final ArrayList messages = new ArrayList();
	private ChatMessageDbHelper store;
	private String listenerKey;

	private RoomModeManager() {
	}

	public static synchronized RoomModeManager getInstance() {
		if (instance == null) {
			instance = new RoomModeManager();
		}
		return instance;
	}

	public final void init(Context context) {
		this.context = context.getApplicationContext();
		if (listenerKey == null) {
			listenerKey = MessageDispatcher.getInstance().register(this);
		}
	}

	public final Context getContext() {
		return context;
	}

	/** Loads the user's unsent news items (state 2) from the local store. */
	public final void refresh() {
		if (context == null || UserSession.getInstance().isVisitor()) {
			return;
		}
		store = new ChatMessageDbHelper(context, UserSession.getInstance().getUserId());
		store.loadSuccessMessages(new PendingMessagesCallback(this));
	}

	public final void loadModes() {
		refresh();
	}

	final void addLoaded(List loaded) {
		synchronized (messages) {
			for (int i = 0; i < loaded.size(); i++) {
				if (!messages.contains(loaded.get(i))) {
					messages.add(loaded.get(i));
				}
			}
		}
	}

	public final void addMessage(RoomMessage message) {
		synchronized (messages) {
			if (!messages.contains(message)) {
				messages.add(message);
			}
		}
	}

	public final List getMessages() {
		return messages;
	}

	/** The items not published yet (uploading or failed). */
	public final List getPendingMessages() {
		ArrayList pending = new ArrayList();
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				if (((RoomMessage) messages.get(i)).getStatus() != 10) {
					pending.add(messages.get(i));
				}
			}
		}
		return pending;
	}

	public final List getList() {
		synchronized (messages) {
			return new ArrayList(messages);
		}
	}

	/** Stores a new item of the user and starts its uploads. */
	public final void send(NewsMessage message) {
		addMessage(message);
		if (store == null && context != null) {
			store = new ChatMessageDbHelper(context, UserSession.getInstance().getUserId());
		}
		if (store != null) {
			store.addMessage(message);
		}
		message.retry();
	}

	/** Sends a failed item (publish time id) again; its reports go to adapter. */
	public final void resend(long id, DiscoveryAdapter adapter) {
		NewsMessage message = find(id);
		if (message != null) {
			message.setListener(adapter);
			message.setStatus(2);
			message.retry();
		}
	}

	/** Drops the item shown as dynamic (a DynamicItem or the item itself). */
	public final void removeDynamic(Object dynamic) {
		NewsMessage found = null;
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				Object item = messages.get(i);
				if (item == dynamic || (item instanceof NewsMessage && ((NewsMessage) item).getFeedItem() == dynamic)) {
					found = (NewsMessage) item;
					break;
				}
			}
			if (found != null) {
				messages.remove(found);
			}
		}
		if (found != null && store != null) {
			store.replaceMessage(found);
		}
	}

	/** Forgets the listeners a closing screen set on the items. */
	public final void clear() {
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i) instanceof NewsMessage) {
					((NewsMessage) messages.get(i)).listeners.clear();
				}
			}
		}
	}

	public final void clearRoomState() {
		synchronized (messages) {
			messages.clear();
		}
	}

	/** Signing out: the user's stored items go too. */
	public final void clearUserState() {
		if (store != null) {
			store.clearAll();
			store = null;
		}
	}

	public final void reset() {
		clearRoomState();
		store = null;
	}

	private NewsMessage find(long publishTime) {
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				Object item = messages.get(i);
				if (item instanceof NewsMessage && ((NewsMessage) item).getPublishTime() == publishTime) {
					return (NewsMessage) item;
				}
			}
		}
		return null;
	}

	private NewsMessage find(JSONObject json) {
		return json == null ? null : find(json.optLong("dateTime", -1));
	}

	@Override
	public final void onProgress(int progress, int total, JSONObject json) {
		NewsMessage message = find(json);
		if (message != null) {
			message.onProgress(progress, total, json);
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject json) {
		NewsMessage message = find(json);
		if (message != null) {
			message.onFailure(error, json);
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
		NewsMessage message = find(json);
		if (message != null) {
			message.onSuccess(json);
			if (store != null) {
				store.updateMessage(message);
			}
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() == 10006002 && event.getStringArg() != null) {
			try {
				NewsMessage message = find(Long.parseLong(event.getStringArg()));
				if (message != null) {
					message.handleEvent(event);
					if (store != null) {
						store.updateMessage(message);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
