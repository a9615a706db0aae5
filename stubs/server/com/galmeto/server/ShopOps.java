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
 * The shop and the user's belongings: cars (bought with coins for validity months, one ridden), VIP
 * (types 100002 VIP and 100001 super VIP, bought with coins; super VIPs may go stealth), lucky ids,
 * favourite-room flags, coupons, the invitation reward, quick registration, a star's productions
 * (their media posts), a room's gift-star list and the search hot words.
 */
final class ShopOps {

	static final int SUPER_VIP = 100001, VIP = 100002, NOT_EXISTS = 5100104, REWARDED = 40070102, BAD_CODE = 40070105;
	static final long DAY = 86400000L;

	ShopOps(Api api) {
		Store store = api.store;
		long now = System.currentTimeMillis();
		try {
			JSONArray users = store.list("users");
			for (int i = 0; i < users.length(); i++) {
				User u = store.user(users.getJSONObject(i).getLong("userId"));
				if (u.vipType > 0) u.vipUntil = now + users.getJSONObject(i).optLong("vipDays", 30) * DAY;
			}
			JSONArray owned = store.list("ownedCars");
			for (int i = 0; i < owned.length(); i++) {
				JSONObject c = owned.getJSONObject(i);
				store.cars.add(new JSONObject().put("id", store.seq()).put("userId", c.getLong("userId")).put("carId", c.getLong("carId"))
						.put("until", now + c.optLong("days") * DAY));
			}
			for (JSONArray a : new JSONArray[] {store.list("luckIds"), store.list("coupons")}) {
				for (int i = 0; i < a.length(); i++) {
					if (a.getJSONObject(i).has("days")) a.getJSONObject(i).put("until", now + a.getJSONObject(i).getLong("days") * DAY);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json shop: " + e, e);
		}
		api.on(10005011, this::shopCars);
		api.on(10005013, this::userCars);
		api.on(10005033, this::ride);
		api.on(10005012, this::buyCar);
		api.on(10005010, this::buyVip);
		api.on(10009001, this::vipPrices);
		api.on(10005019, this::props);
		api.on(10005052, this::luckIds);
		api.on(10005046, this::useLuckId);
		api.on(10005044, r -> Api.ok().put("mysType", stealthAllowed(r.me()) ? 2 : 0));
		api.on(10005057, this::stealth);
		api.on(10003017, r -> flag(r, true));
		api.on(10003018, r -> flag(r, false));
		api.on(10003019, r -> Api.ok().put("flag", r.me().flaggedRooms.contains(r.l("roomId")) ? 1 : 0));
		api.on(10005051, r -> Api.ok().put("coupons", coupons(r.store, r.me()).toString()));
		api.on(40000007, this::inviterReward);
		api.on(40000009, this::quickRegister);
		api.on(10002060, this::productions);
		api.on(10002045, r -> Api.ok().put("wordList", r.store.list("hotWords")));
		api.on(10005025, this::starList);
	}

	private static JSONObject car(Store store, long carId) throws Exception {
		JSONArray all = store.list("cars");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getLong("carId") == carId) return all.getJSONObject(i);
		}
		throw new Fail(NOT_EXISTS);
	}

	private static JSONObject carItem(JSONObject c, long id) throws Exception {
		return new JSONObject().put("carId", c.getLong("carId")).put("id", id).put("name", c.getString("name"))
				.put("photo", c.optString("photo")).put("icon", c.optString("icon"));
	}

	private JSONObject shopCars(Req r) throws Exception {
		JSONArray all = r.store.list("cars");
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) l.add(carItem(all.getJSONObject(i), 0));
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		return o.put("carList", new JSONArray(r.page(l, o, "carTotal")));
	}

	/** The user's cars still valid: {id, userId, carId, until}. */
	private static List<JSONObject> owned(Store store, long userId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : store.cars) {
			if (c.optLong("userId") == userId && c.optLong("until") > System.currentTimeMillis()) l.add(c);
		}
		return l;
	}

	private JSONObject userCars(Req r) throws Exception {
		User u = r.user("userId");
		JSONArray l = new JSONArray();
		for (JSONObject c : owned(r.store, u.id)) l.put(carItem(car(r.store, c.getLong("carId")), c.getLong("id")));
		return Api.ok().put("pathPrefix", r.base).put("carTotal", l.length()).put("carList", l);
	}

	/** Rides the caller's car ucId (0: none). */
	private JSONObject ride(Req r) throws Exception {
		User u = r.me();
		long id = r.l("ucId");
		boolean mine = id == 0;
		for (JSONObject c : owned(r.store, u.id)) mine |= c.getLong("id") == id;
		if (!mine) throw new Fail(NOT_EXISTS);
		u.carInUse = id;
		return Api.ok();
	}

	/** Takes price from the user's balance, else NOT_ENOUGH_MONEY. */
	static void pay(User u, long price) {
		if (u.money < price) throw new Fail(Api.NOT_ENOUGH_MONEY);
		u.money -= price;
	}

	/** Car carId for validity months at its monthly price, for the caller or the user giveTo. */
	private JSONObject buyCar(Req r) throws Exception {
		User u = r.me();
		JSONObject c = car(r.store, r.l("carId"));
		int months = r.has("validity") ? r.i("validity") : 1;
		User owner = r.s("giveTo").matches("\\d+") ? r.user("giveTo") : u;
		if (months <= 0) throw new Fail(Api.BAD_PARAM);
		pay(u, c.getLong("price") * months);
		JSONObject mine = null;
		for (JSONObject o : owned(r.store, owner.id)) {
			if (o.getLong("carId") == c.getLong("carId")) mine = o;
		}
		if (mine == null) {
			mine = new JSONObject().put("id", r.store.seq()).put("userId", owner.id).put("carId", c.getLong("carId")).put("until", System.currentTimeMillis());
			r.store.cars.add(mine);
		}
		mine.put("until", mine.getLong("until") + months * 30L * DAY);
		return Api.ok().put("money", u.money);
	}

	private static long vipPrice(Store store, int propId, int months) throws Exception {
		JSONArray all = store.list("vipPrices");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.getInt("propId") == propId && p.getInt("months") == months) return p.getLong("price");
		}
		throw new Fail(NOT_EXISTS);
	}

	/** VIP type propId for periodOfValidity months; time adds to a running VIP, which a super VIP keeps. */
	private JSONObject buyVip(Req r) throws Exception {
		User u = r.me();
		pay(u, vipPrice(r.store, r.i("propId"), r.i("periodOfValidity")));
		long now = System.currentTimeMillis();
		boolean active = u.vipType > 0 && u.vipUntil > now;
		u.vipUntil = (active ? u.vipUntil : now) + r.i("periodOfValidity") * 30L * DAY;
		if (!active || r.i("propId") == SUPER_VIP) u.vipType = r.i("propId");
		return Api.ok().put("money", u.money);
	}

	/** The price list of VIP type propId (VIP when not given). */
	private JSONObject vipPrices(Req r) throws Exception {
		int type = r.has("propId") ? r.i("propId") : VIP;
		JSONArray out = new JSONArray();
		JSONArray all = r.store.list("vipPrices");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.getInt("propId") == type) out.put(new JSONObject().put("months", p.getInt("months")).put("price", p.getLong("price")));
		}
		return Api.ok().put("priceList", out);
	}

	private JSONObject props(Req r) throws Exception {
		User u = r.user("userId");
		JSONArray l = new JSONArray();
		long now = System.currentTimeMillis();
		if (u.vipType > 0 && u.vipUntil > now) {
			l.put(new JSONObject().put("propId", u.vipType).put("propName", u.vipType == SUPER_VIP ? "Super VIP" : "VIP")
					.put("leftDays", (u.vipUntil - now + DAY - 1) / DAY));
		}
		return Api.ok().put("propList", l);
	}

	/** The user's lucky ids still valid (idType 2 never ends). */
	private static List<JSONObject> luckIdsOf(Store store, long userId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray all = store.list("luckIds");
		for (int i = 0; i < all.length(); i++) {
			JSONObject id = all.getJSONObject(i);
			if (id.optLong("userId") == userId && (id.optInt("idType") == 2 || id.optLong("until") > System.currentTimeMillis())) l.add(id);
		}
		return l;
	}

	private JSONObject luckIds(Req r) throws Exception {
		User u = r.user("userId");
		JSONArray list = new JSONArray();
		JSONObject valid = null;
		for (JSONObject id : luckIdsOf(r.store, u.id)) {
			JSONObject o = new JSONObject().put("id", id.getInt("id")).put("idType", id.optInt("idType")).put("isLight", id.optInt("isLight"));
			if (id.optInt("idType") != 2) o.put("leftTime", id.optLong("until") - System.currentTimeMillis());
			list.put(o);
			if (id.getLong("id") == u.luckyId) valid = new JSONObject().put("id", id.getInt("id")).put("idType", id.optInt("idType")).put("isLight", id.optInt("isLight"));
		}
		return Api.ok().put("validId", valid == null ? "" : valid.toString()).put("idList", list.toString());
	}

	/** Shows lucky id luckyId (one of the caller's; 0: none). */
	private JSONObject useLuckId(Req r) throws Exception {
		User u = r.me();
		boolean mine = r.l("luckyId") == 0;
		for (JSONObject id : luckIdsOf(r.store, u.id)) mine |= id.getLong("id") == r.l("luckyId");
		if (!mine) throw new Fail(NOT_EXISTS);
		u.luckyId = r.l("luckyId");
		return Api.ok();
	}

	/** The lucky id the user shows, in a room item. */
	static void luckyId(Store store, User u, JSONObject room) throws Exception {
		if (u.luckyId == 0) return;
		for (JSONObject id : luckIdsOf(store, u.id)) {
			if (id.getLong("id") == u.luckyId) room.put("luckyId", id.getInt("id")).put("luckyIdType", id.optInt("idType")).put("luckyIdStatus", id.optInt("isLight"));
		}
	}

	private static boolean stealthAllowed(User u) {
		return u.vipType == SUPER_VIP && u.vipUntil > System.currentTimeMillis();
	}

	/** Turns the caller's stealth on or off (super VIPs only). */
	private JSONObject stealth(Req r) throws Exception {
		User u = r.me();
		if (!stealthAllowed(u) && !u.stealth) throw new Fail(Api.BAD_PARAM);
		u.stealth = !u.stealth;
		return Api.ok();
	}

	private JSONObject flag(Req r, boolean on) throws Exception {
		User u = r.me();
		User room = r.user("roomId");
		if (on) u.flaggedRooms.add(room.id);
		else u.flaggedRooms.remove(room.id);
		return Api.ok();
	}

	/** The user's coupons still valid: [{couponId, et (ms left), cnt, rate}]. */
	static JSONArray coupons(Store store, User u) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = store.list("coupons");
		long now = System.currentTimeMillis();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.optLong("userId") == u.id && c.optLong("until") > now && c.optInt("cnt") > 0) {
				out.put(new JSONObject().put("couponId", c.getInt("couponId")).put("et", c.getLong("until") - now).put("cnt", c.getInt("cnt"))
						.put("rate", c.optInt("rate")));
			}
		}
		return out;
	}

	/**
	 * The caller joined through invitation code ic (the inviter's id): once per user, the seed's reward
	 * (rewardMoney days of VIP) is given while the campaign runs.
	 */
	private JSONObject inviterReward(Req r) throws Exception {
		User u = r.me();
		User inviter = r.store.user(r.l("ic"));
		JSONObject reward = r.store.seed.getJSONObject("inviteReward");
		long start = Store.today() * DAY + reward.optLong("startInDays") * DAY, end = start + reward.optLong("days") * DAY;
		long now = System.currentTimeMillis();
		if (inviter == null || inviter == u || inviter.guest || now < start || now >= end) throw new Fail(BAD_CODE);
		if (u.invitedBy != 0) throw new Fail(REWARDED);
		u.invitedBy = inviter.id;
		if (u.vipType <= 0 || u.vipUntil < now) {
			u.vipType = VIP;
			u.vipUntil = now;
		}
		u.vipUntil += reward.optLong("rewardMoney") * DAY;
		int invited = 0;
		for (User o : r.store.users.values()) {
			if (o.invitedBy == inviter.id) invited++;
		}
		return Api.ok().put("invitedCount", invited).put("rewardMoney", reward.optInt("rewardMoney")).put("rewardText", reward.optString("rewardText"))
				.put("rewardUrl", r.base + reward.optString("rewardUrl")).put("startTime", start).put("endTime", end);
	}

	/** Registers the device's guest (userId) at once, or a new user for the device, and signs it in. */
	private JSONObject quickRegister(Req r) throws Exception {
		String device = r.s("deviceUId");
		User u = r.store.user(r.l("userId"));
		if (u == null || !u.guest || !device.equals(u.device)) {
			u = r.store.newUser();
			u.device = device;
		}
		u.guest = false;
		JSONObject o = ListOps.rooms(r, r.store.liveRooms(), "roomList");
		return o.put("token", r.store.issueToken(u)).put("userId", u.id).put("nickname", u.nickname).put("page", "1");
	}

	/** A star's productions: their video and voice posts, newest first. */
	private JSONObject productions(Req r) throws Exception {
		User u = r.user("userId");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : DynamicOps.postsOf(r.store, u.id)) {
			if (p.optInt("mediaType") >= 2 && p.has("mediaUrl")) l.add(p);
		}
		JSONObject o = Api.ok().put("pathPrefix", r.base);
		JSONArray out = new JSONArray();
		for (JSONObject p : r.page(l, o, "total")) {
			JSONObject v = new JSONObject().put("id", p.getLong("newsId")).put("title", p.optString("content")).put("info", p.optLong("mediaDur") / 1000 + "s")
					.put("url", r.base + p.getString("mediaUrl")).put("state", 0);
			if (p.has("imageUrl")) v.put("thumb", p.getString("imageUrl"));
			out.put(v);
		}
		return o.put("productionList", out);
	}

	/** Room userId's standing this week per gift it received: its rank, count, and the count of the next one. */
	private JSONObject starList(Req r) throws Exception {
		User star = r.user("userId");
		long now = System.currentTimeMillis(), from = now - 7 * DAY;
		JSONArray out = new JSONArray();
		JSONArray gifts = r.store.list("gifts");
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject g = gifts.getJSONObject(i);
			Map<Long, Integer> counts = new HashMap<>();
			for (JSONObject rec : r.store.giftRecords) {
				if (rec.getInt("giftId") == g.getInt("giftId") && rec.optLong("time") >= from) counts.merge(rec.getLong("to"), rec.getInt("count"), Integer::sum);
			}
			if (!counts.containsKey(star.id)) continue;
			List<Map.Entry<Long, Integer>> l = new ArrayList<>(counts.entrySet());
			l.sort((a, b) -> b.getValue() - a.getValue());
			int rank = 0;
			while (l.get(rank).getKey() != star.id) rank++;
			int other = rank > 0 ? l.get(rank - 1).getValue() : l.size() > 1 ? l.get(1).getValue() : 0;
			out.put(new JSONObject().put("userId", star.id).put("nickname", star.nickname).put("richLevel", star.richLevel)
					.put("actorLevel", star.actorLevel).put("giftName", g.getString("giftName")).put("giftIcon", g.optString("giftIcon"))
					.put("giftLevel", g.optInt("luxury")).put("weekRank", rank + 1).put("giftCount", counts.get(star.id)).put("secondCount", other));
		}
		return Api.ok().put("pathPrefix", r.base).put("giftList", out);
	}
}
