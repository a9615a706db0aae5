package com.galmeto.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/** Room lists, catalogues and columns, ranks, search, activities, gifts: computed from the store. */
final class ListOps {

	/** The catalogue of the rooms near the user (the section with the area picker). */
	static final int AREA = 42;

	ListOps(Api api) {
		api.on(10002002, r -> rooms(r, inCatalog(r, r.i("catalogId")), "roomList"));
		api.on(20010302, this::catalogue);
		api.on(20010301, this::columns);
		api.on(20010303, this::composition);
		api.on(10002017, r -> Api.ok().put("version", "1").put("categoryList", catalogs(r, 0, "cataId", "name")));
		api.on(10002031, r -> Api.ok().put("partList", catalogs(r, 0, "partId", "name")));
		api.on(10002032, r -> rooms(r, inCatalog(r, r.i("partId")), "roomList"));
		api.on(10002037, r -> rooms(r, inCity(r, r.i("area")), "roomList"));
		api.on(10002006, this::activities);
		api.on(10002030, this::previews);
		api.on(10002004, this::rank);
		api.on(10003013, this::fanRank);
		api.on(10002009, this::weekStars);
		api.on(10002010, this::weekStars);
		api.on(10002008, this::search);
		api.on(10003015, this::recommend);
		api.on(10002033, this::viewed);
		api.on(10002001, this::onlineCount);
		api.on(10002036, this::newActors);
	}

	/** Live rooms in a catalogue (all live rooms for 0 or an unknown catalogue). */
	static List<User> inCatalog(Req r, int catalogId) {
		List<User> l = new ArrayList<>();
		for (User u : r.store.liveRooms()) {
			if (catalogId <= 0 || u.catalogs.contains(catalogId)) l.add(u);
		}
		return l;
	}

	static List<User> inCity(Req r, int city) {
		List<User> l = new ArrayList<>();
		for (User u : r.store.liveRooms()) {
			if (u.city == city || city <= 0) l.add(u);
		}
		return l;
	}

	static JSONObject rooms(Req r, List<User> all, String key) throws Exception {
		JSONObject o = Api.ok();
		o.put("pathPrefix", r.base);
		o.put(key, View.rooms(r.store, r.page(all, o, "roomTotal"), r.base));
		return o;
	}

	/** A catalogue's live rooms; the area catalogue (42) holds the rooms of the city asked for. */
	private JSONObject catalogue(Req r) throws Exception {
		JSONObject o = rooms(r, r.i("cataId") == AREA ? inCity(r, r.i("cityId")) : inCatalog(r, r.i("cataId")), "roomList");
		JSONObject c = column(r, r.i("cataId"));
		o.put("cataId", r.i("cataId"));
		o.put("title", c == null ? "" : c.optString(r.i("cataId") == AREA ? "subtitle" : "title"));
		return o;
	}

	private static JSONObject column(Req r, int id) throws Exception {
		for (JSONArray a : new JSONArray[] {r.store.list("columns"), r.store.list("catalogs")}) {
			for (int i = 0; i < a.length(); i++) {
				if (a.getJSONObject(i).optInt("columnId", a.getJSONObject(i).optInt("cataId")) == id) return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** The catalogues under parent (0: the top ones) as {idKey: cataId, nameKey: title}. */
	private static JSONArray catalogs(Req r, int parent, String idKey, String nameKey) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = Api.where(r.store.list("catalogs"), "parentId", parent);
		for (int i = 0; i < all.length(); i++) {
			out.put(new JSONObject().put(idKey, all.getJSONObject(i).getInt("cataId")).put(nameKey, all.getJSONObject(i).getString("title")));
		}
		return out;
	}

	/** The home columns: each with its room count, and its first rooms when the column carries them (dataSource 2). */
	private JSONObject columns(Req r) throws Exception {
		JSONArray seed = r.store.list("columns");
		JSONArray out = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject c = new JSONObject(seed.getJSONObject(i).toString());
			if (c.optInt("kind") != 3) {
				List<User> rooms = inCatalog(r, c.getInt("columnId"));
				c.put("total", rooms.size());
				if (c.optInt("dataSource") == 2) c.put("roomList", View.rooms(r.store, rooms.subList(0, Math.min(c.optInt("count", 4), rooms.size())), r.base));
			}
			out.put(c);
		}
		return Api.ok().put("pathPrefix", r.base).put("columnList", out);
	}

	/** A section's tabs: its top catalogue (cataId or cataId's parent), then that one's children. */
	private JSONObject composition(Req r) throws Exception {
		JSONObject c = column(r, r.i("cataId"));
		if (c != null && c.optInt("parentId") > 0) c = column(r, c.getInt("parentId"));
		JSONObject o = Api.ok();
		o.put("title", c == null ? "" : c.optString("title"));
		JSONArray tabs = new JSONArray();
		if (c != null) tabs.put(new JSONObject().put("cataId", c.optInt("cataId", c.optInt("columnId"))).put("title", c.optString("title")));
		JSONArray children = catalogs(r, c == null ? r.i("cataId") : c.optInt("cataId", c.optInt("columnId")), "cataId", "title");
		for (int i = 0; i < children.length(); i++) tabs.put(children.get(i));
		o.put("cataList", tabs);
		return o;
	}

	private JSONObject activities(Req r) throws Exception {
		JSONArray all = r.store.list("activities");
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (!r.has("isTop") || a.optInt("isTop") == r.i("isTop")) out.put(a);
		}
		return Api.ok().put("pathPrefix", r.base).put("activityList", out);
	}

	/** Live previews: the seed's activities of stars, by start time, within [startTime, endTime] when given. */
	private JSONObject previews(Req r) throws Exception {
		JSONArray all = r.store.list("activities");
		List<JSONObject> l = new ArrayList<>();
		User me = r.meOrNull();
		long now = System.currentTimeMillis();
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			User star = r.store.user(a.optLong("userId"));
			long start = now + a.optLong("startInMinutes") * 60000L;
			if (star == null || (r.l("startTime") > 0 && start < r.l("startTime")) || (r.l("endTime") > 0 && start > r.l("endTime"))) continue;
			l.add(new JSONObject().put("userId", star.id).put("nickname", star.nickname).put("title", a.getString("title"))
					.put("portrait_path_128", star.portrait).put("startTime", start).put("state", star.live ? 1 : 0)
					.put("roomMode", star.roomMode).put("subscribed", me != null && me.subscriptions.contains(star.id) ? 1 : 0));
		}
		l.sort(Comparator.comparingLong(a -> a.optLong("startTime")));
		int n = r.has("count") ? r.i("count") : l.size();
		return Api.ok().put("pathPrefix", r.base).put("previewList", new JSONArray(l.subList(0, Math.min(n, l.size()))));
	}

	/** Start of period slotType: 0 today, 1 the last 7 days, 2 the last 30 days, other: all time. */
	static long since(int slot) {
		long now = System.currentTimeMillis();
		return slot == 0 ? Store.today() * 86400000L - java.util.TimeZone.getDefault().getOffset(now) : slot == 1 ? now - 7 * 86400000L
				: slot == 2 ? now - 30 * 86400000L : 0;
	}

	/** Gift value (price x count) in [from, to) per receiver (or per sender), of gifts sent to toUser when it is not 0. */
	static Map<Long, Long> giftValues(Store store, boolean bySender, long from, long to, long toUser) throws Exception {
		Map<Long, Long> price = new HashMap<>();
		JSONArray gifts = store.list("gifts");
		for (int i = 0; i < gifts.length(); i++) price.put(gifts.getJSONObject(i).getLong("giftId"), gifts.getJSONObject(i).optLong("price"));
		Map<Long, Long> m = new HashMap<>();
		for (JSONObject g : store.giftRecords) {
			long t = g.optLong("time");
			if (t < from || t >= to || (toUser != 0 && g.optLong("to") != toUser)) continue;
			Long p = price.get(g.optLong("giftId"));
			m.merge(g.optLong(bySender ? "from" : "to"), (p == null ? 0 : p) * g.optLong("count"), Long::sum);
		}
		return m;
	}

	/** Users by value, highest first, as room items with money = the value. */
	static JSONArray ranked(Req r, Map<Long, Long> values, int n) throws Exception {
		List<Map.Entry<Long, Long>> l = new ArrayList<>(values.entrySet());
		l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		JSONArray out = new JSONArray();
		for (Map.Entry<Long, Long> e : l) {
			User u = r.store.user(e.getKey());
			if (u != null && e.getValue() > 0 && out.length() < n) out.put(View.room(r.store, u, r.base).put("money", e.getValue()));
		}
		return out;
	}

	/** rankType 0: stars by gift value received in period slotType; 1: users by gift value given; others: rooms by audience. */
	private JSONObject rank(Req r) throws Exception {
		int type = r.i("rankType");
		int n = r.has("count") ? r.i("count") : 20;
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		if (type == 0 || type == 1) {
			return o.put("roomList", ranked(r, giftValues(r.store, type == 1, since(r.i("slotType")), Long.MAX_VALUE, 0), n));
		}
		List<User> l = r.store.liveRooms();
		return o.put("roomList", View.rooms(r.store, l.subList(0, Math.min(n, l.size())), r.base));
	}

	/** The users who gave most to room userId in period slotType. */
	private JSONObject fanRank(Req r) throws Exception {
		User star = r.user("userId");
		int n = r.has("count") ? r.i("count") : 10;
		return Api.ok().put("pathPrefix", r.base).put("roomList", ranked(r, giftValues(r.store, true, since(r.i("slotType")), Long.MAX_VALUE, star.id), n));
	}

	/**
	 * Week gift stars (10002009 this week, 10002010 the week before): for each gift, the user who received
	 * (userType 0) or gave (userType 1) most of it; secondCount is the runner-up's count.
	 */
	private JSONObject weekStars(Req r) throws Exception {
		long week = 7 * 86400000L, now = System.currentTimeMillis();
		long from = r.i("FuncTag") == 10002009 ? now - week : now - 2 * week;
		JSONArray out = new JSONArray();
		JSONArray gifts = r.store.list("gifts");
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject star = giftStar(r, gifts.getJSONObject(i), r.i("userType") == 1, from, from + week, 0);
			if (star != null) out.put(star);
		}
		return Api.ok().put("pathPrefix", r.base).put("giftList", out);
	}

	/** Gift g's top receiver (or giver) in [from, to), of gifts to toUser when not 0; null when nobody. */
	static JSONObject giftStar(Req r, JSONObject g, boolean bySender, long from, long to, long toUser) throws Exception {
		Map<Long, Integer> counts = new HashMap<>();
		for (JSONObject rec : r.store.giftRecords) {
			long t = rec.optLong("time");
			if (rec.getInt("giftId") == g.getInt("giftId") && t >= from && t < to && (toUser == 0 || rec.optLong("to") == toUser)) {
				counts.merge(rec.getLong(bySender ? "from" : "to"), rec.getInt("count"), Integer::sum);
			}
		}
		List<Map.Entry<Long, Integer>> top = new ArrayList<>(counts.entrySet());
		top.sort((a, b) -> b.getValue() - a.getValue());
		if (top.isEmpty() || r.store.user(top.get(0).getKey()) == null) return null;
		User star = r.store.user(top.get(0).getKey());
		return new JSONObject().put("userId", star.id).put("nickname", star.nickname).put("richLevel", star.richLevel)
				.put("actorLevel", star.actorLevel).put("giftName", g.getString("giftName")).put("giftIcon", g.optString("giftIcon"))
				.put("giftLevel", g.optInt("luxury")).put("weekRank", 1).put("giftCount", top.get(0).getValue())
				.put("secondCount", top.size() > 1 ? top.get(1).getValue() : 0);
	}

	/** Rooms whose owner's id or nickname contains the words (live rooms first). */
	private JSONObject search(Req r) throws Exception {
		String q = r.text("fuzzyString").trim().toLowerCase();
		List<User> l = new ArrayList<>();
		for (User u : r.store.users.values()) {
			if (!u.guest && !q.isEmpty() && (String.valueOf(u.id).contains(q) || u.nickname.toLowerCase().contains(q))) l.add(u);
		}
		l.sort((a, b) -> Boolean.compare(b.live, a.live));
		return rooms(r, l, "roomList");
	}

	/** Live rooms the caller does not follow yet. */
	private JSONObject recommend(Req r) throws Exception {
		User me = r.meOrNull();
		List<User> l = new ArrayList<>();
		for (User u : r.store.liveRooms()) {
			if (me == null || (u != me && !me.follows.contains(u.id))) l.add(u);
		}
		return rooms(r, l, "roomList");
	}

	private JSONObject viewed(Req r) throws Exception {
		List<User> l = new ArrayList<>();
		for (String id : r.s("userIds").split(",")) {
			User u = id.trim().matches("\\d+") ? r.store.user(Long.parseLong(id.trim())) : null;
			if (u != null) l.add(u);
		}
		return Api.ok().put("pathPrefix", r.base).put("roomList", View.rooms(r.store, l, r.base));
	}

	private JSONObject onlineCount(Req r) throws Exception {
		int n = 0;
		for (User u : r.store.liveRooms()) n += u.onlineCount;
		return Api.ok().put("onlineCount", String.valueOf(n));
	}

	/** Stars that have no actor level yet but have a room: the newcomers. */
	private JSONObject newActors(Req r) throws Exception {
		List<User> l = new ArrayList<>();
		for (User u : r.store.users.values()) {
			if (!u.guest && !u.catalogs.isEmpty() && u.actorLevel <= 1) l.add(u);
		}
		Collections.reverse(l);
		return Api.ok().put("pathPrefix", r.base).put("roomList", View.rooms(r.store, l, r.base));
	}
}
