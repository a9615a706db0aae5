package com.galmeto.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * Families: list, the caller's family, detail with leaders and honour ranks (the family's place among
 * all families), member rankings, member rooms, join (accepted at once where the family's joinCheck is
 * 0, else pending: memberState 1), quit (not the leader), and family medals bought with coins.
 */
final class FamilyOps {

	static final int APPLYING = 1, MEMBER = 3;
	static final String[] HONOURS = {"consumeRank", "medalRank", "popularityRank", "totalLiveRank", "crownCountRank", "diamondCountRank"};

	FamilyOps(Api api) {
		for (User u : api.store.users.values()) {
			if (u.familyId > 0 && u.memberState == 0) u.memberState = MEMBER;
		}
		api.on(10008001, this::list);
		api.on(10008006, this::mine);
		api.on(10008002, this::detail);
		api.on(10008003, this::rank);
		api.on(10008004, this::rooms);
		api.on(10008005, this::join);
		api.on(10008007, this::quit);
		api.on(10008021, this::buyMedal);
	}

	static JSONObject family(Store store, long id) throws Exception {
		JSONArray all = store.list("families");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getLong("familyId") == id) return all.getJSONObject(i);
		}
		throw new Fail(Api.BAD_PARAM);
	}

	static List<User> members(Store store, long familyId) {
		List<User> l = new ArrayList<>();
		for (User u : store.users.values()) {
			if (u.familyId == familyId && u.memberState == MEMBER) l.add(u);
		}
		return l;
	}

	/** 2 leader, 1 manager, 0 member. */
	static int grade(JSONObject f, User u) throws Exception {
		if (f.optLong("familyLeader") == u.id) return 2;
		JSONArray m = f.optJSONArray("managers");
		for (int i = 0; m != null && i < m.length(); i++) {
			if (m.getLong(i) == u.id) return 1;
		}
		return 0;
	}

	private static JSONObject member(JSONObject f, User u) throws Exception {
		return new JSONObject().put("userId", u.id).put("nickname", u.nickname).put("portrait_path_128", View.path(u.portrait))
				.put("userType", grade(f, u)).put("richLevel", u.richLevel).put("actorLevel", u.actorLevel);
	}

	private static int actors(List<User> members) {
		int n = 0;
		for (User u : members) {
			if (!u.catalogs.isEmpty()) n++;
		}
		return n;
	}

	private JSONObject list(Req r) throws Exception {
		JSONArray all = r.store.list("families");
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) l.add(all.getJSONObject(i));
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		JSONArray out = new JSONArray();
		for (JSONObject f : r.page(l, o, "familyTotal")) {
			List<User> members = members(r.store, f.getLong("familyId"));
			User leader = r.store.user(f.optLong("familyLeader"));
			out.put(new JSONObject().put("familyId", f.getLong("familyId")).put("familyName", f.getString("familyName"))
					.put("familyLeader", leader == null ? "" : leader.nickname).put("actorCount", actors(members))
					.put("memberCount", members.size()).put("familyPoster", f.optString("familyPoster")));
		}
		return o.put("familyList", out);
	}

	/** The caller's family: memberState -1 unknown (no valid token), 0 none, 1 applying, 3 member. */
	private JSONObject mine(Req r) throws Exception {
		User u = r.meOrNull();
		if (u == null) return Api.ok().put("memberState", -1).put("familyId", 0).put("familyName", "").put("memberGrade", 0);
		JSONObject f = u.familyId > 0 ? family(r.store, u.familyId) : null;
		return Api.ok().put("memberState", u.memberState).put("familyId", u.familyId).put("familyName", f == null ? "" : f.getString("familyName"))
				.put("memberGrade", f == null || u.memberState != MEMBER ? 0 : grade(f, u));
	}

	/** A family's standing per honour: rank among all families (1 best), by its members' gifts, medals and rooms. */
	private static long honour(Store store, JSONObject f, String key) throws Exception {
		JSONObject ids = store.seed.optJSONObject("honourGifts");
		Map<Long, Long> given = null, got = null;
		long v = 0;
		for (User u : members(store, f.getLong("familyId"))) {
			if (key.equals("consumeRank")) {
				if (given == null) given = ListOps.giftValues(store, true, 0, Long.MAX_VALUE, 0);
				v += given.getOrDefault(u.id, 0L);
			} else if (key.equals("popularityRank")) {
				if (got == null) got = ListOps.giftValues(store, false, 0, Long.MAX_VALUE, 0);
				v += got.getOrDefault(u.id, 0L);
			} else if (key.equals("totalLiveRank")) {
				v += u.live ? 1 : 0;
			} else if (key.equals("medalRank")) {
				continue;
			} else {
				long gift = ids == null ? 0 : ids.optLong(key.startsWith("crown") ? "crown" : "diamond");
				for (JSONObject g : store.giftRecords) {
					if (g.optLong("to") == u.id && g.optLong("giftId") == gift) v += g.optLong("count");
				}
			}
		}
		if (key.equals("medalRank")) {
			for (JSONObject m : store.medals) {
				if (m.optLong("familyId") == f.getLong("familyId") && m.optLong("until") > System.currentTimeMillis()) v++;
			}
		}
		return v;
	}

	private JSONObject detail(Req r) throws Exception {
		JSONObject f = family(r.store, r.l("familyId"));
		List<User> members = members(r.store, f.getLong("familyId"));
		JSONObject o = Api.ok().put("pathPrefix", r.base).put("familyName", f.getString("familyName")).put("familyPoster", f.optString("familyPoster"))
				.put("familyNotice", f.optString("familyNotice")).put("createTime", f.optLong("createTime")).put("actorCount", actors(members))
				.put("memberCount", members.size()).put("medalName", f.optString("medalName")).put("medalIcon", f.optString("medalIcon"))
				.put("medalId", f.optLong("medalId")).put("medalPrice", f.optJSONArray("medalPrice"));
		User leader = r.store.user(f.optLong("familyLeader"));
		if (leader != null) o.put("leader", member(f, leader));
		JSONArray managers = new JSONArray();
		for (User u : members) {
			if (grade(f, u) == 1) managers.put(member(f, u));
		}
		o.put("managerList", managers);
		JSONArray all = r.store.list("families");
		for (String key : HONOURS) {
			long mine = honour(r.store, f, key);
			int rank = 1;
			for (int i = 0; i < all.length(); i++) {
				if (honour(r.store, all.getJSONObject(i), key) > mine) rank++;
			}
			o.put(key, rank);
		}
		return o;
	}

	/** The members by gifts received (rankType 0) or given (1) in period slotType. */
	private JSONObject rank(Req r) throws Exception {
		JSONObject f = family(r.store, r.l("familyId"));
		Map<Long, Long> values = ListOps.giftValues(r.store, r.i("rankType") == 1, ListOps.since(r.i("slotType")), Long.MAX_VALUE, 0);
		List<User> members = members(r.store, f.getLong("familyId"));
		members.removeIf(u -> values.getOrDefault(u.id, 0L) <= 0);
		members.sort((a, b) -> Long.compare(values.getOrDefault(b.id, 0L), values.getOrDefault(a.id, 0L)));
		JSONArray list = new JSONArray();
		long total = 0;
		for (User u : members) {
			list.put(member(f, u));
			total += values.get(u.id);
		}
		return Api.ok().put("pathPrefix", r.base).put("extraInfo", String.valueOf(total)).put("rankList", list);
	}

	/** The members' rooms, live ones first. */
	private JSONObject rooms(Req r) throws Exception {
		family(r.store, r.l("familyId"));
		List<User> l = new ArrayList<>();
		for (User u : members(r.store, r.l("familyId"))) {
			if (!u.catalogs.isEmpty()) l.add(u);
		}
		l.sort((a, b) -> Boolean.compare(b.live, a.live));
		return ListOps.rooms(r, l, "roomList");
	}

	private JSONObject join(Req r) throws Exception {
		User u = r.me();
		JSONObject f = family(r.store, r.l("familyId"));
		if (u.memberState == MEMBER && u.familyId > 0) throw new Fail(Api.BAD_PARAM);
		u.familyId = f.getLong("familyId");
		u.memberState = f.optInt("joinCheck") == 0 ? MEMBER : APPLYING;
		MessageOps.send(r.store, f.optLong("familyLeader"), 4, u.id, u.nickname + (u.memberState == MEMBER ? " joined " : " asks to join ")
				+ f.getString("familyName")).put("title", f.getString("familyName"));
		return Api.ok();
	}

	private JSONObject quit(Req r) throws Exception {
		User u = r.me();
		JSONObject f = family(r.store, r.l("familyId"));
		if (u.familyId != f.getLong("familyId") || u.memberState == 0 || grade(f, u) == 2) throw new Fail(Api.BAD_PARAM);
		u.familyId = 0;
		u.memberState = 0;
		return Api.ok();
	}

	/** Buys or renews the family's medal for period months at the family's price; balance is the money left. */
	private JSONObject buyMedal(Req r) throws Exception {
		User u = r.me();
		JSONObject f = family(r.store, r.l("familyId"));
		JSONArray prices = f.optJSONArray("medalPrice");
		long price = -1;
		for (int i = 0; prices != null && i < prices.length(); i++) {
			if (prices.getJSONObject(i).getInt("months") == r.i("period")) price = prices.getJSONObject(i).getLong("price");
		}
		if (price < 0) throw new Fail(5100104);
		ShopOps.pay(u, price);
		JSONObject medal = null;
		for (JSONObject m : r.store.medals) {
			if (m.optLong("userId") == u.id && m.optLong("familyId") == f.getLong("familyId")) medal = m;
		}
		if (medal == null) {
			medal = new JSONObject().put("userId", u.id).put("familyId", f.getLong("familyId")).put("medalId", f.optLong("medalId")).put("until", 0L);
			r.store.medals.add(medal);
		}
		medal.put("until", Math.max(medal.optLong("until"), System.currentTimeMillis()) + r.i("period") * 30L * 86400000L);
		return Api.ok().put("balance", u.money);
	}

	/** The user's medals as the name card's userMedal text: [{medalId, familyId, leftTime (ms)}]. */
	static String medals(Store store, User u) throws Exception {
		JSONArray a = new JSONArray();
		long now = System.currentTimeMillis();
		for (JSONObject m : store.medals) {
			if (m.optLong("userId") == u.id && m.optLong("until") > now) {
				a.put(new JSONObject().put("medalId", m.optLong("medalId")).put("familyId", m.optLong("familyId")).put("leftTime", m.optLong("until") - now));
			}
		}
		return a.toString();
	}
}
