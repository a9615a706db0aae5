package com.galmeto.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * Posts ("dynamics"): the feed, a user's posts, a post with its rewarders, comments, rewards (coins
 * move from the rewarder to the author), publish, delete (the author only) and reports. Level-up posts
 * carry JSON content {"type":1|2,"level":N}, a notice {"type":0,"text":...}. A comment is put in the
 * message box of the author and of the user it answers (type 3), a reward in the author's (type 2).
 */
final class DynamicOps {

	DynamicOps(Api api) {
		try {
			load(api.store);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json posts: " + e, e);
		}
		api.on(10006014, this::feed);
		api.on(10006004, this::userPosts);
		api.on(10006012, this::detail);
		api.on(10006007, this::comments);
		api.on(10006005, this::comment);
		api.on(10006013, this::reward);
		api.on(10006015, this::topRewarders);
		api.on(10006016, r -> Api.ok().put("rewardList", r.store.list("rewardOptions")).put("rewardPrice", r.store.seed.optLong("rewardPrice", 1)));
		api.on(10006003, this::delete);
		api.on(10006002, this::publish);
		api.on(10003016, this::report);
	}

	private static void load(Store store) throws Exception {
		long now = System.currentTimeMillis();
		for (String[] k : new String[][] {{"posts", "publishedTime"}, {"comments", "commentTime"}, {"postRewards", "time"}}) {
			JSONArray seed = store.list(k[0]);
			List<JSONObject> into = k[0].equals("posts") ? store.posts : k[0].equals("comments") ? store.comments : store.postRewards;
			for (int i = 0; i < seed.length(); i++) {
				JSONObject o = new JSONObject(seed.getJSONObject(i).toString());
				o.put(k[1], now - o.optLong("minutesAgo") * 60000L);
				o.remove("minutesAgo");
				if (k[0].equals("comments")) o.put("commentId", store.seq());
				if (o.has("mediaUrl") && !store.files.containsKey(o.getString("mediaUrl"))) store.files.put(o.getString("mediaUrl"), wav(o.optInt("mediaDur", 1)));
				into.add(o);
			}
		}
	}

	/** A silent 8 kHz 8-bit mono WAV of the given seconds, standing for a seeded voice post's recording. */
	static byte[] wav(int seconds) {
		int n = 8000 * Math.max(seconds, 1);
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) 0x80);
		return b.array();
	}

	static JSONObject post(Store store, long newsId) {
		for (JSONObject p : store.posts) {
			if (p.optLong("newsId") == newsId) return p;
		}
		throw new Fail(Api.BAD_PARAM);
	}

	/** The posts of userId (every user's when 0), newest first. */
	static List<JSONObject> postsOf(Store store, long userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : store.posts) {
			if ((userId == 0 || p.optLong("userId") == userId) && store.user(p.optLong("userId")) != null) l.add(p);
		}
		l.sort((a, b) -> Long.compare(b.optLong("publishedTime"), a.optLong("publishedTime")));
		return l;
	}

	/** Rewarders of a post, most coins first: userId → coins. */
	private static List<Map.Entry<Long, Long>> rewarders(Store store, long newsId) {
		Map<Long, Long> m = new HashMap<>();
		for (JSONObject w : store.postRewards) {
			if (w.optLong("newsId") == newsId) m.merge(w.optLong("userId"), w.optLong("count"), Long::sum);
		}
		List<Map.Entry<Long, Long>> l = new ArrayList<>(m.entrySet());
		l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		return l;
	}

	private static long rewardTotal(Store store, long newsId) {
		long n = 0;
		for (JSONObject w : store.postRewards) {
			if (w.optLong("newsId") == newsId) n += w.optLong("count");
		}
		return n;
	}

	private static int commentCount(Store store, long newsId) {
		int n = 0;
		for (JSONObject c : store.comments) {
			if (c.optLong("newsId") == newsId) n++;
		}
		return n;
	}

	/** A post as the app's dynamic parsers read it; paths relative to pathPrefix / mediaPathPrefix. */
	static JSONObject view(Store store, JSONObject p, int rewarders) throws Exception {
		User u = store.user(p.getLong("userId"));
		JSONObject o = new JSONObject();
		o.put("newsId", p.getLong("newsId"));
		o.put("userId", u.id).put("nickname", u.nickname).put("portrait_path_128", View.path(u.portrait));
		o.put("gender", u.gender).put("actorLevel", u.actorLevel).put("richLevel", u.richLevel);
		o.put("content", p.optString("content")).put("publishedTime", p.getLong("publishedTime"));
		o.put("newsType", p.optInt("newsType")).put("mediaType", p.optInt("mediaType"));
		if (p.has("mediaUrl")) o.put("mediaUrl", p.getString("mediaUrl"));
		o.put("mediaDur", p.optLong("mediaDur"));
		if (p.has("imageUrl")) {
			String big = p.optInt("mediaType") == 1 && p.has("mediaUrl") ? p.getString("mediaUrl") : p.getString("imageUrl");
			o.put("imageUrl", p.getString("imageUrl")).put("imageUrl_128", p.getString("imageUrl")).put("imageUrl_big", big)
					.put("coverUrl", p.getString("imageUrl"));
		}
		List<Map.Entry<Long, Long>> top = rewarders(store, p.getLong("newsId"));
		o.put("commentCount", commentCount(store, p.getLong("newsId")));
		o.put("rewardCount", rewardTotal(store, p.getLong("newsId")));
		o.put("rewardUserCount", top.size());
		o.put("isRecommend", u.actorLevel > 0 ? 1 : 0);
		JSONArray list = new JSONArray();
		for (Map.Entry<Long, Long> e : top.subList(0, Math.min(rewarders, top.size()))) {
			User w = store.user(e.getKey());
			if (w != null) list.put(new JSONObject().put("userId", w.id).put("nickname", w.nickname).put("portrait_path_48", View.path(w.portrait))
					.put("rewardCount", e.getValue()).put("gender", w.gender).put("richLevel", w.richLevel));
		}
		o.put("rewardList", list);
		return o;
	}

	private static JSONObject list(Req r, List<JSONObject> all) throws Exception {
		JSONObject o = Api.ok().put("pathPrefix", r.base).put("mediaPathPrefix", r.base);
		JSONArray news = new JSONArray();
		for (JSONObject p : r.page(all, o, "total")) {
			JSONObject v = view(r.store, p, 4);
			if (r.i("inRoom") == 1) {
				v.put("mediaSource", new JSONObject().put("mediaType", p.optInt("mediaType")).put("mediaUrl", p.optString("mediaUrl"))
						.put("imageUrl", p.optString("imageUrl")).put("mediaDur", p.optLong("mediaDur")));
			}
			news.put(v);
		}
		if (r.i("inRoom") == 1) o.put("pageTotal", all.size());
		return o.put("newsList", news);
	}

	/** The discovery feed: everyone's posts, newest first. */
	private JSONObject feed(Req r) throws Exception {
		return list(r, postsOf(r.store, 0));
	}

	private JSONObject userPosts(Req r) throws Exception {
		return list(r, postsOf(r.store, r.user("userId").id));
	}

	private JSONObject detail(Req r) throws Exception {
		JSONObject p = post(r.store, r.l("newsId"));
		return Api.ok().put("pathPrefix", r.base).put("mediaPathPrefix", r.base).put("news", view(r.store, p, 4));
	}

	private static JSONObject comments(Req r, long newsId, List<JSONObject> page, int total) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : page) {
			User u = r.store.user(c.getLong("userId"));
			if (u == null) continue;
			list.put(new JSONObject().put("commentId", c.getLong("commentId")).put("newsId", newsId).put("userId", u.id)
					.put("nickname", u.nickname).put("portrait_path_48", View.path(u.portrait)).put("content", c.optString("content"))
					.put("commentTime", c.getLong("commentTime")).put("toUserId", c.optLong("toUserId")));
		}
		return Api.ok().put("total", total).put("pathPrefix", r.base).put("commentList", list);
	}

	/** A post's comments, newest first. */
	private JSONObject comments(Req r) throws Exception {
		long newsId = post(r.store, r.l("newsId")).getLong("newsId");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject c : r.store.comments) {
			if (c.optLong("newsId") == newsId) all.add(0, c);
		}
		JSONObject o = Api.ok();
		List<JSONObject> page = r.page(all, o, null);
		return comments(r, newsId, page, all.size());
	}

	private JSONObject comment(Req r) throws Exception {
		User me = r.me();
		JSONObject p = post(r.store, r.l("newsId"));
		String text = r.text("content").trim();
		if (text.isEmpty()) throw new Fail(Api.BAD_PARAM);
		long now = System.currentTimeMillis();
		JSONObject c = new JSONObject().put("commentId", r.store.seq()).put("newsId", p.getLong("newsId")).put("userId", me.id)
				.put("content", text).put("commentTime", now).put("toUserId", r.l("toUserId"));
		r.store.comments.add(c);
		Set<Long> to = new LinkedHashSet<>();
		to.add(p.getLong("userId"));
		if (r.l("toUserId") > 0) to.add(r.l("toUserId"));
		to.remove(me.id);
		for (long id : to) MessageOps.send(r.store, id, 3, me.id, text).put("newsid", p.getLong("newsId")).put("target", r.l("toUserId"));
		List<JSONObject> one = new ArrayList<>();
		one.add(c);
		return comments(r, p.getLong("newsId"), one, commentCount(r.store, p.getLong("newsId")));
	}

	/** rewardCount hearts at the seed's rewardPrice each, from the caller to the author. */
	private JSONObject reward(Req r) throws Exception {
		User me = r.me();
		JSONObject p = post(r.store, r.l("newsId"));
		User author = r.store.user(p.getLong("userId"));
		long count = r.l("rewardCount");
		long cost = count * r.store.seed.optLong("rewardPrice", 1);
		if (count <= 0 || author == null) throw new Fail(Api.BAD_PARAM);
		ShopOps.pay(me, cost);
		author.money += cost;
		r.store.postRewards.add(new JSONObject().put("newsId", p.getLong("newsId")).put("userId", me.id).put("count", count)
				.put("time", System.currentTimeMillis()));
		if (author != me) MessageOps.send(r.store, author.id, 2, me.id, "rewarded your post with " + count).put("newsid", p.getLong("newsId"));
		return Api.ok().put("count", rewarders(r.store, p.getLong("newsId")).size()).put("total", rewardTotal(r.store, p.getLong("newsId")));
	}

	/** The top 20 rewarders of a post. */
	private JSONObject topRewarders(Req r) throws Exception {
		JSONObject v = view(r.store, post(r.store, r.l("newsId")), 20);
		JSONArray top = new JSONArray();
		JSONArray l = v.getJSONArray("rewardList");
		for (int i = 0; i < l.length(); i++) {
			JSONObject w = l.getJSONObject(i);
			top.put(w.put("actorLevel", r.store.user(w.getLong("userId")).actorLevel));
		}
		return Api.ok().put("pathPrefix", r.base).put("topUserList", top);
	}

	private JSONObject delete(Req r) throws Exception {
		User me = r.me();
		JSONObject p = post(r.store, r.l("newsId"));
		if (p.getLong("userId") != me.id) throw new Fail(Api.BAD_PARAM);
		r.store.posts.remove(p);
		r.store.comments.removeIf(c -> c.optLong("newsId") == p.optLong("newsId"));
		return Api.ok();
	}

	/**
	 * A new post of the caller: mediaType 1 picture (mediaUrl the picture, imageUrl its thumbnail), 2 voice,
	 * 3 video (imageUrl its cover), 4/5 picture and voice; none: text. count is the new post's id, which
	 * the publishing screen takes as the news id (the event's text stays the publisher's own key).
	 */
	private JSONObject publish(Req r) throws Exception {
		User me = r.me();
		JSONObject p = new JSONObject().put("newsId", r.store.seq()).put("userId", me.id).put("content", r.text("content"))
				.put("mediaType", r.i("mediaType")).put("mediaDur", r.l("mediaDur")).put("publishedTime", System.currentTimeMillis());
		if (r.has("mediaUrl") && !r.s("mediaUrl").equals("null")) p.put("mediaUrl", View.localPath(r.s("mediaUrl")));
		if (r.has("imageUrl") && !r.s("imageUrl").equals("null")) p.put("imageUrl", View.localPath(r.s("imageUrl")));
		if (!p.has("mediaUrl") && !p.has("imageUrl") && p.getString("content").trim().isEmpty()) throw new Fail(Api.BAD_PARAM);
		p.put("newsType", p.has("imageUrl") ? 1 : 0);
		r.store.posts.add(p);
		return Api.ok().put("count", p.getLong("newsId"));
	}

	/** Stores a report of a post (newsId) or of a user (reportId). */
	private JSONObject report(Req r) throws Exception {
		User me = r.me();
		if (r.has("newsId")) post(r.store, r.l("newsId"));
		else if (r.store.user(r.l("reportId")) == null) throw new Fail(Api.NO_SUCH_USER);
		r.store.reports.add(new JSONObject().put("from", me.id).put("reportId", r.l("reportId")).put("newsId", r.l("newsId"))
				.put("roomId", r.l("roomId")).put("reason", r.text("reason")).put("time", System.currentTimeMillis()));
		System.out.println("[backend] report from " + me.id + ": " + r.p);
		return Api.ok();
	}

	/** A level-up post for u (type 1 rich level, 2 actor level), for the room side when a level rises. */
	static void levelUp(Store store, User u, int type, int level) throws Exception {
		store.posts.add(new JSONObject().put("newsId", store.seq()).put("userId", u.id).put("newsType", 3).put("mediaType", 0)
				.put("content", new JSONObject().put("type", type).put("level", level).toString()).put("publishedTime", System.currentTimeMillis()));
	}
}
