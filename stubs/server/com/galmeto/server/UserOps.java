package com.galmeto.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/** Users: name card, profile, device, version, follows and fans, tasks and their rewards, feedback. */
final class UserOps {

	UserOps(Api api) {
		api.on(10005001, this::nameCard);
		api.on(10005002, this::updateProfile);
		api.on(10001008, this::updateAfterRegister);
		api.on(10007003, this::deviceInfo);
		api.on(10005035, r -> {
			r.me().deviceInfo.put("gtClientId", r.s("gtClientId"));
			return Api.ok();
		});
		api.on(10007006, r -> Api.ok());
		api.on(10007002, this::version);
		api.on(10003001, this::follow);
		api.on(10003002, this::unfollow);
		api.on(10003003, r -> people(r, r.user("userId").follows));
		api.on(10003004, r -> people(r, fansOf(r.store, r.user("userId"))));
		api.on(10005020, r -> tasks(r, r.user("userId")));
		api.on(10005021, this::completeTask);
		api.on(40000006, this::rewardTask);
		api.on(10007001, this::feedback);
	}

	private JSONObject nameCard(Req r) throws Exception {
		User u = r.user("userId");
		return View.card(r.store, u, Api.ok(), r.base);
	}

	private void rename(Req r, User u) {
		String nick = r.text("nickname").replace("\\\"", "\"").trim();
		if (nick.isEmpty() || nick.equals(u.nickname)) return;
		for (User o : r.store.users.values()) {
			if (o != u && nick.equals(o.nickname)) throw new Fail(Api.DUPLICATE_NICKNAME);
		}
		u.nickname = nick;
		u.tasksDone.add(10000002);
	}

	private JSONObject updateProfile(Req r) throws Exception {
		User u = r.me();
		rename(r, u);
		if (r.has("gender")) u.gender = r.i("gender");
		if (r.has("city")) u.city = r.i("city");
		if (r.has("photo")) u.portrait = View.localPath(r.s("photo"));
		return Api.ok();
	}

	private JSONObject updateAfterRegister(Req r) throws Exception {
		User u = r.me();
		rename(r, u);
		if (r.has("gender")) u.gender = r.i("gender");
		for (String id : r.s("followedIds").split(",")) {
			if (id.trim().matches("\\d+") && r.store.user(Long.parseLong(id.trim())) != null && Long.parseLong(id.trim()) != u.id) {
				u.follows.add(Long.parseLong(id.trim()));
			}
		}
		return Api.ok();
	}

	private JSONObject deviceInfo(Req r) throws Exception {
		User u = r.me();
		for (String k : new String[] {"imei", "ipSource", "ipVersion", "model", "release", "screenHeight", "screenWidth"}) {
			if (r.p.has(k)) u.deviceInfo.put(k, r.p.get(k));
		}
		return Api.ok();
	}

	/** The seed's latest version; an update is offered when it is newer than the caller's. */
	private JSONObject version(Req r) throws Exception {
		JSONObject v = r.store.seed.getJSONObject("version");
		JSONObject o = Api.ok();
		boolean newer = v.getInt("versionCode") > r.i("versionCode");
		o.put("updateFlag", !newer ? 1 : v.optInt("forceUpdate") == 1 ? 3 : 2);
		if (newer) {
			for (java.util.Iterator<String> it = v.keys(); it.hasNext(); ) {
				String k = it.next();
				o.put(k, v.get(k));
			}
		}
		return o;
	}

	private JSONObject follow(Req r) throws Exception {
		User u = r.me();
		for (String id : r.s("followedIds").split(",")) {
			User t = id.trim().matches("\\d+") ? r.store.user(Long.parseLong(id.trim())) : null;
			if (t == null) throw new Fail(Api.NO_SUCH_USER);
			if (t == u) throw new Fail(Api.BAD_PARAM);
			u.follows.add(t.id);
		}
		return Api.ok().put("followsCount", u.follows.size());
	}

	private JSONObject unfollow(Req r) throws Exception {
		User u = r.me();
		u.follows.remove(r.l("canceledId"));
		return Api.ok().put("followsCount", u.follows.size());
	}

	static List<Long> fansOf(Store store, User u) {
		List<Long> l = new ArrayList<>();
		for (User o : store.users.values()) {
			if (o.follows.contains(u.id)) l.add(o.id);
		}
		return l;
	}

	private JSONObject people(Req r, Iterable<Long> ids) throws Exception {
		List<User> us = new ArrayList<>();
		for (Long id : ids) {
			if (r.store.user(id) != null) us.add(r.store.user(id));
		}
		return ListOps.rooms(r, us, "roomList");
	}

	static final int DAILY = 10000005;

	/** A task's state for the user: 0 open, 1 done and unrewarded, 2 rewarded (the daily visit: today). */
	static int state(User u, int taskId) {
		long today = Store.today();
		if (taskId == DAILY) return u.dailyRewardDay == today ? 2 : u.visitDays.contains(today) ? 1 : 0;
		if (u.tasksRewarded.contains(taskId)) return 2;
		boolean done = u.tasksDone.contains(taskId)
				|| (taskId == 10000001 && !u.guest)
				|| (taskId == 10000009 && u.phone != null);
		return done ? 1 : 0;
	}

	/** Visit days in a row up to today. */
	static int continuousDays(User u) {
		int n = 0;
		for (long d = Store.today(); u.visitDays.contains(d); d--) n++;
		return n;
	}

	static JSONObject tasks(Req r, User u) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray seed = r.store.list("tasks");
		int left = 0;
		for (int i = 0; i < seed.length(); i++) {
			JSONObject t = new JSONObject(seed.getJSONObject(i).toString());
			t.put("status", state(u, t.getInt("taskId")));
			if (t.getInt("status") != 2) left++;
			list.put(t);
		}
		JSONArray presents = new JSONArray();
		JSONArray fp = r.store.list("firstPayment");
		for (int i = 0; i < fp.length(); i++) {
			presents.put(new JSONObject(fp.getJSONObject(i).toString()).put("pictureUrl", r.base + fp.getJSONObject(i).getString("pictureUrl")));
		}
		JSONObject o = Api.ok();
		o.put("taskList", list);
		o.put("taskCount", left);
		o.put("signInRewards", r.store.list("signInRewards"));
		o.put("firstPayment", presents);
		o.put("continuousDays", continuousDays(u));
		return o;
	}

	private static JSONObject task(Req r) throws Exception {
		JSONArray seed = r.store.list("tasks");
		for (int i = 0; i < seed.length(); i++) {
			if (seed.getJSONObject(i).getInt("taskId") == r.i("taskId")) return seed.getJSONObject(i);
		}
		throw new Fail(Api.BAD_PARAM);
	}

	private JSONObject completeTask(Req r) throws Exception {
		User u = r.me();
		task(r);
		u.tasksDone.add(r.i("taskId"));
		return tasks(r, u);
	}

	/** Pays a done task's reward once. */
	private JSONObject rewardTask(Req r) throws Exception {
		User u = r.me();
		JSONObject t = task(r);
		int s = state(u, r.i("taskId"));
		if (s == 0) throw new Fail(Api.BAD_PARAM);
		if (s == 2) throw new Fail(40070102);
		if (r.i("taskId") == DAILY) u.dailyRewardDay = Store.today();
		else u.tasksRewarded.add(r.i("taskId"));
		u.money += t.getLong("bonus");
		return tasks(r, u).put("money", t.getLong("bonus"));
	}

	private JSONObject feedback(Req r) throws Exception {
		User u = r.me();
		System.out.println("[backend] feedback from " + u.id + ": " + r.text("content"));
		if (!r.store.seed.has("feedback")) r.store.seed.put("feedback", new JSONArray());
		r.store.seed.getJSONArray("feedback").put(new JSONObject().put("userId", u.id).put("content", r.text("content")));
		return Api.ok();
	}
}
