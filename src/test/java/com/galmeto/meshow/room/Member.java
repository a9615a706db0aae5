package com.galmeto.meshow.room;

import com.galmeto.meshow.AppRunner;
import com.galmeto.server.Store;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/** A second member of a room on another phone: a plain room-socket client speaking the protocol as a signed-in user. */
public final class Member extends WebSocketClient {

	final long userId;
	final String token;
	final List<JSONObject> received = new ArrayList<JSONObject>();

	/** Signs the user in on the backend and enters the room. */
	public Member(AppRunner app, long userId, long roomId) throws Exception {
		super(new URI("ws://127.0.0.1:" + (Integer.parseInt(System.getProperty("meshow.server").split(":")[1]) + 2)
				+ "/room/" + roomId), new Draft_17());
		this.userId = userId;
		synchronized (app.backend.store) {
			Store.User u = app.backend.store.user(userId);
			token = app.backend.store.issueToken(u);
		}
		connectBlocking();
		send(new JSONObject().put("MsgTag", 10010201).put("roomId", roomId).put("userId", userId).put("token", token)
				.put("platform", 2));
		await(10010201);
	}

	public void send(JSONObject m) {
		send(m.toString());
	}

	/** The newest message of the type (with content, when given) received so far, or null. */
	public synchronized JSONObject got(int msgTag, String content) {
		for (int i = received.size() - 1; i >= 0; i--) {
			JSONObject m = received.get(i);
			if (m.optInt("MsgTag") == msgTag && (content == null || content.equals(m.optString("content")))) {
				return m;
			}
		}
		return null;
	}

	JSONObject await(int msgTag) throws InterruptedException {
		for (int i = 0; i < 100 && got(msgTag, null) == null; i++) {
			Thread.sleep(50);
		}
		return got(msgTag, null);
	}

	@Override
	public synchronized void onMessage(String message) {
		try {
			received.add(new JSONObject(message));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
	}
}
