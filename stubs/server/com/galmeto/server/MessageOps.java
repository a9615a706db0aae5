package com.galmeto.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * The message box: msgType 1 room messages (context = room id), 2 notices about the user's posts, 3
 * comments and replies, 4 system, 5 activity notices, 6 activities. Messages to 0 are for everyone.
 * A type's messages newer than the time the user last read its list are new. Push switches.
 */
final class MessageOps {

	MessageOps(Api api) {
		Store store = api.store;
		long now = System.currentTimeMillis();
		JSONArray seed = store.list("messages");
		try {
			for (int i = 0; i < seed.length(); i++) {
				JSONObject m = new JSONObject(seed.getJSONObject(i).toString());
				m.put("id", store.seq()).put("msgtime", now - m.optLong("minutesAgo") * 60000L).remove("minutesAgo");
				store.messages.add(m);
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json messages: " + e, e);
		}
		api.on(10006101, this::box);
		api.on(10006104, this::detail);
		api.on(10006102, r -> Api.ok().put("count", unread(r.store, r.me(), 0, -1)));
		api.on(10006103, this::delete);
		api.on(10006105, r -> {
			User u = r.me();
			return Api.ok().put("amBtn", u.amBtn).put("vmBtn", u.vmBtn);
		});
		api.on(10006106, r -> {
			User u = r.me();
			u.amBtn = r.i("amBtn");
			u.vmBtn = r.i("vmBtn");
			return Api.ok().put("amBtn", u.amBtn).put("vmBtn", u.vmBtn);
		});
	}

	/** Puts a message of msgType from user from (0: the service) in to's box; the caller may add fields. */
	static JSONObject send(Store store, long to, int msgType, long from, String text) throws Exception {
		JSONObject m = new JSONObject().put("id", store.seq()).put("to", to).put("msgType", msgType).put("userId", from)
				.put("message", text).put("msgtime", System.currentTimeMillis());
		store.messages.add(m);
		return m;
	}

	/** u's messages of msgType (all types when 0), newest first. */
	private static List<JSONObject> mine(Store store, User u, int msgType) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject m : store.messages) {
			long to = m.optLong("to");
			if ((to == u.id || to == 0) && (msgType == 0 || m.optInt("msgType") == msgType)) l.add(0, m);
		}
		l.sort((a, b) -> Long.compare(b.optLong("msgtime"), a.optLong("msgtime")));
		return l;
	}

	private static boolean isNew(User u, JSONObject m) {
		Long read = u.lastRead.get(m.optInt("msgType"));
		return read == null || m.optLong("msgtime") > read;
	}

	/** New messages of msgType (all when 0), of room context when it is not -1. */
	private static int unread(Store store, User u, int msgType, long context) {
		int n = 0;
		for (JSONObject m : mine(store, u, msgType)) {
			if (isNew(u, m) && (context < 0 || m.optLong("context") == context)) n++;
		}
		return n;
	}

	/** One entry per room (type 1) and per other type up to maxType: its newest message and new count. */
	private JSONObject box(Req r) throws Exception {
		User u = r.me();
		int max = r.has("maxType") ? r.i("maxType") : 6;
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : mine(r.store, u, 0)) {
			int type = m.optInt("msgType");
			String key = type + ":" + (type == 1 ? m.optLong("context") : 0);
			if (type <= max && !latest.containsKey(key)) latest.put(key, m);
		}
		List<JSONObject> entries = new ArrayList<>();
		for (JSONObject m : latest.values()) {
			int type = m.optInt("msgType");
			User from = r.store.user(m.optLong("userId"));
			JSONObject e = new JSONObject().put("msgType", type).put("message", m.optString("message")).put("msgtime", m.optLong("msgtime"))
					.put("to", m.optLong("to")).put("target", m.optLong("target"))
					.put("count", unread(r.store, u, type, type == 1 ? m.optLong("context") : -1));
			if (from != null) e.put("nickname", from.nickname).put("portrait_path_48", View.path(from.portrait));
			if (type == 1) {
				User room = r.store.user(m.optLong("context"));
				e.put("context", m.optLong("context"));
				if (room != null) e.put("roomname", room.roomTitle.isEmpty() ? room.nickname : room.roomTitle).put("roomportrait_path_48", View.path(room.portrait));
			}
			entries.add(e);
		}
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		return o.put("messageList", new JSONArray(r.page(entries, o, "total")));
	}

	/** The messages of msgType, newest first (since startTime when given); reading the list marks them read. */
	private JSONObject detail(Req r) throws Exception {
		User u = r.me();
		int type = r.i("msgType");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject m : mine(r.store, u, type)) {
			if (r.l("startTime") <= 0 || m.optLong("msgtime") >= r.l("startTime")) all.add(m);
		}
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		JSONArray list = new JSONArray();
		for (JSONObject m : r.page(all, o, "total")) {
			JSONObject e = new JSONObject().put("id", m.getLong("id")).put("message", m.optString("message")).put("msgtime", m.optLong("msgtime"))
					.put("isnew", isNew(u, m) ? 1 : 0).put("newsid", m.optLong("newsid")).put("target", m.optLong("target"))
					.put("title", m.optString("title")).put("describe", m.optString("describe")).put("activityURL", m.optString("activityURL"));
			User from = r.store.user(m.optLong("userId"));
			if (from != null) e.put("userId", from.id).put("nickname", from.nickname).put("gender", from.gender).put("portrait_path_48", View.path(from.portrait));
			if (m.has("img")) e.put("img", r.base + m.getString("img")).put("img_large", r.base + m.getString("img"));
			list.put(e);
		}
		Long read = u.lastRead.put(type, System.currentTimeMillis());
		return o.put("lastReadTime", read == null ? 0 : read).put("messageList", list);
	}

	/** deleteType 1: all the caller's room messages (msgType 1); 2: those of msgType and room context. */
	private JSONObject delete(Req r) throws Exception {
		User u = r.me();
		long context = r.l("context");
		boolean one = r.i("deleteType") == 2;
		int type = one ? r.i("msgType") : 1;
		r.store.messages.removeIf(m -> m.optLong("to") == u.id && m.optInt("msgType") == type && (!one || m.optLong("context") == context));
		return Api.ok();
	}
}
