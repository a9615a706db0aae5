package com.galmeto.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * Matches: each has a description and periods (rounds) with a start and length in days from the seed. A period is over
 * (state 2), running (1) or to come (0); a match is over when all its periods are. Players are the
 * seed's and those who signed up (once each); a period's ranking is by the value of the gifts the
 * players received during it.
 */
final class MatchOps {

	/** Refusals: sign-up closed (the first period is over), match over, signed up already. */
	static final int CLOSED = 2220014, OVER = 2220015, ENTERED = 2220016;

	MatchOps(Api api) {
		api.on(10002025, this::list);
		api.on(10002026, this::info);
		api.on(10002027, this::ranking);
		api.on(10002022, this::signUp);
		api.on(10002028, r -> Api.ok().put("matchState", entered(r.store, match(r.store, r.l("matchId")), r.me().id) ? 1 : 0));
		api.on(10002029, this::top);
	}

	private static List<JSONObject> matches(Store store) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = store.list("matches");
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	static JSONObject match(Store store, long id) throws Exception {
		for (JSONObject m : matches(store)) {
			if (m.getLong("matchId") == id) return m;
		}
		throw new Fail(2220013);
	}

	private static long start(JSONObject p) {
		return Store.today() * 86400000L + p.optLong("startInDays") * 86400000L;
	}

	private static long end(JSONObject p) {
		return start(p) + p.optLong("days") * 86400000L;
	}

	private static int state(JSONObject p) {
		long now = System.currentTimeMillis();
		return end(p) <= now ? 2 : start(p) <= now ? 1 : 0;
	}

	/** 2 over, 1 not over; canEnter while a period runs or is to come. */
	private static int matchStat(JSONObject m) throws Exception {
		JSONArray ps = m.getJSONArray("periods");
		for (int i = 0; i < ps.length(); i++) {
			if (state(ps.getJSONObject(i)) != 2) return 1;
		}
		return 2;
	}

	static boolean entered(Store store, JSONObject m, long userId) throws Exception {
		for (long id : players(store, m)) {
			if (id == userId) return true;
		}
		return false;
	}

	private static List<Long> players(Store store, JSONObject m) throws Exception {
		List<Long> l = new ArrayList<>();
		JSONArray seed = m.optJSONArray("players");
		for (int i = 0; seed != null && i < seed.length(); i++) l.add(seed.getLong(i));
		for (JSONObject e : store.entries) {
			if (e.getLong("matchId") == m.getLong("matchId") && !l.contains(e.getLong("userId"))) l.add(e.getLong("userId"));
		}
		return l;
	}

	private JSONObject list(Req r) throws Exception {
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		JSONArray out = new JSONArray();
		for (JSONObject m : r.page(matches(r.store), o, "matchTotal")) {
			int stat = matchStat(m);
			out.put(new JSONObject().put("matchId", m.getLong("matchId")).put("matchBanner", m.optString("matchBanner"))
					.put("matchStat", stat).put("canEnter", stat == 1 ? 1 : 0));
		}
		return o.put("matchList", out);
	}

	/** The match's periods, the running or next one first, then the others by start. */
	private JSONObject info(Req r) throws Exception {
		JSONObject m = match(r.store, r.l("matchId"));
		JSONArray ps = m.getJSONArray("periods");
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < ps.length(); i++) l.add(ps.getJSONObject(i));
		l.sort((a, b) -> state(a) == 2 && state(b) != 2 ? 1 : state(b) == 2 && state(a) != 2 ? -1 : Long.compare(start(a), start(b)));
		JSONArray out = new JSONArray();
		for (JSONObject p : l) {
			out.put(new JSONObject().put("matchId", p.getLong("periodId")).put("title", m.optString("matchName") + " " + p.optString("title"))
					.put("state", state(p)).put("startTime", start(p)).put("endTime", end(p)).put("promotionCount", p.optInt("promotionCount")));
		}
		JSONObject first = l.isEmpty() ? null : l.get(0);
		JSONObject info = new JSONObject().put("title", m.optString("matchName")).put("content", m.optString("description", m.optString("matchName")))
				.put("imageUrl", r.base + m.optString("matchBanner")).put("startTime", first == null ? 0 : start(first)).put("endTime", first == null ? 0 : end(first));
		return Api.ok().put("matchInfo", info).put("periodList", out);
	}

	/** Period playId's ranking: players by the value of the gifts they received during it. */
	private JSONObject ranking(Req r) throws Exception {
		JSONObject period = null, match = null;
		for (JSONObject m : matches(r.store)) {
			JSONArray ps = m.getJSONArray("periods");
			for (int i = 0; i < ps.length(); i++) {
				if (ps.getJSONObject(i).getLong("periodId") == r.l("playId")) {
					period = ps.getJSONObject(i);
					match = m;
				}
			}
		}
		if (period == null) throw new Fail(2220013);
		Map<Long, Long> value = ListOps.giftValues(r.store, false, start(period), end(period), 0);
		Map<Long, Integer> count = new HashMap<>();
		for (JSONObject g : r.store.giftRecords) {
			if (g.optLong("time") >= start(period) && g.optLong("time") < end(period)) count.merge(g.optLong("to"), g.optInt("count"), Integer::sum);
		}
		List<User> players = new ArrayList<>();
		for (long id : players(r.store, match)) {
			if (r.store.user(id) != null) players.add(r.store.user(id));
		}
		players.sort((a, b) -> Long.compare(value.getOrDefault(b.id, 0L), value.getOrDefault(a.id, 0L)));
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		List<JSONObject> rows = new ArrayList<>();
		for (User u : players) {
			long score = value.getOrDefault(u.id, 0L);
			rows.add(new JSONObject().put("userId", u.id).put("nickname", u.nickname).put("rank", rows.size() + 1)
					.put("giftCount", count.getOrDefault(u.id, 0)).put("giftScore", score).put("ticketCount", 0).put("ticketScore", 0)
					.put("raterScore", 0).put("totalScore", score).put("actorLevel", u.actorLevel).put("portrait_path_128", View.path(u.portrait))
					.put("portrait_path_256", View.path(u.portrait)).put("roomMode", u.roomMode));
		}
		return o.put("rankList", new JSONArray(r.page(rows, o, "rankTotal")));
	}

	private JSONObject signUp(Req r) throws Exception {
		User u = r.me();
		JSONObject m = match(r.store, r.l("matchId"));
		if (matchStat(m) == 2) throw new Fail(OVER);
		if (state(m.getJSONArray("periods").getJSONObject(0)) == 2) throw new Fail(CLOSED);
		if (entered(r.store, m, u.id)) throw new Fail(ENTERED);
		if (!r.s("phone").matches("\\d{5,15}") || r.i("age") <= 0) throw new Fail(Api.BAD_PARAM);
		r.store.entries.add(new JSONObject().put("matchId", m.getLong("matchId")).put("userId", u.id).put("phone", r.s("phone"))
				.put("qq", r.s("qq")).put("age", r.i("age")).put("city", r.text("city")).put("time", System.currentTimeMillis()));
		return Api.ok();
	}

	/** The match not over with the most players, else the first one. */
	private JSONObject top(Req r) throws Exception {
		JSONObject best = null;
		for (JSONObject m : matches(r.store)) {
			if (best == null || (matchStat(m) == 1 && (matchStat(best) == 2 || players(r.store, m).size() > players(r.store, best).size()))) best = m;
		}
		if (best == null) throw new Fail(2220013);
		return Api.ok().put("matchId", best.getLong("matchId")).put("matchName", best.optString("matchName"));
	}
}
