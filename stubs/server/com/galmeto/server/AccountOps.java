/*
 * Registers the account FuncTags with Api and answers them from the in-memory Store. Every sign-in
 * path ends in session, which issues a token, builds the user's card and clears firstLogin. Each
 * SMS code stays in store.smsCodes until a matching checkCode removes it. A phone verified for a
 * reset is held in this instance for the next changePassword.
 */
package com.galmeto.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/** Accounts and sessions: guest, register, login, logout, passwords, SMS codes, phone, bindings. */
final class AccountOps {

	/** A phone verified for a password reset (40000010) and when. */
	private String resetPhone;
	private long resetTime;

	AccountOps(Api api) {
		api.on(40000016, this::guest);
		api.on(40000001, this::register);
		api.on(40000015, this::login);
		api.on(40000002, this::openLogin);
		api.on(40000003, this::openRegister);
		api.on(10001025, this::logout);
		api.on(40000012, this::setPassword);
		api.on(40000008, this::changePassword);
		api.on(40000014, this::changeLoginName);
		api.on(10001022, this::sendSms);
		api.on(10001018, this::verifyPhone);
		api.on(40000010, this::verifyReset);
		api.on(40000011, this::phoneRegister);
		api.on(40000013, this::identityRegister);
		api.on(10001043, this::bindings);
		api.on(10001014, r -> bind(r, 1));
		api.on(10001015, r -> bind(r, 2));
		api.on(10001016, r -> unbind(r, 1));
		api.on(10001017, r -> unbind(r, 2));
		api.on(10001042, this::unbindPhone);
	}

	/** The signed-in reply: token, user id and the user's card. */
	static JSONObject session(Req r, User u) throws Exception {
		JSONObject o = View.card(r.store, u, Api.ok(), r.base);
		o.put("token", r.store.issueToken(u));
		o.put("firstLogin", u.firstLogin ? 1 : 0);
		o.put("username", u.account == null ? "" : u.account);
		o.put("phoneNum", u.phone == null ? "" : u.phone);
		o.put("noPwd", u.password == null);
		o.put("defPwd", u.defaultPassword ? 1 : 0);
		o.put("RICount", u.catalogs.isEmpty() ? 0 : u.id);
		o.put("RIGiftTotal", u.catalogs.isEmpty() ? 0 : 1);
		o.put("couponCount", ShopOps.coupons(r.store, u).length());
		o.put("money", u.money);
		// a user with a live room may go live from the phone
		o.put("liveStatus", u.catalogs.isEmpty() ? 0 : 1).put("prepareFlag", u.catalogs.isEmpty() ? 0 : 1);
		u.firstLogin = false;
		u.visitDays.add(Store.today());
		return o;
	}

	/** Rooms offered to follow after registering. */
	static void recommend(Req r, JSONObject o) throws Exception {
		o.put("roomList", View.rooms(r.store, r.store.liveRooms(), r.base));
		o.put("roomTotal", r.store.liveRooms().size());
	}

	private JSONObject guest(Req r) throws Exception {
		String device = r.s("deviceUId");
		User g = null;
		for (User u : r.store.users.values()) {
			if (u.guest && !device.isEmpty() && device.equals(u.device)) g = u;
		}
		if (g == null) {
			g = r.store.newUser();
			g.guest = true;
			g.device = device;
			g.nickname = "Guest" + g.id;
		}
		return session(r, g);
	}

	private JSONObject register(Req r) throws Exception {
		Map<String, String> c = Store.credentials(r.s("up"), true);
		String account = c.get("u"), pw = c.get("p");
		if (account == null || account.isEmpty() || pw == null || pw.isEmpty()) throw new Fail(Api.BAD_PARAM);
		if (r.store.byLogin(account) != null) throw new Fail(Api.DUPLICATE_ACCOUNT);
		User u = r.store.newUser();
		u.account = account;
		u.password = pw;
		u.device = r.s("deviceUId");
		JSONObject o = session(r, u);
		recommend(r, o);
		return o;
	}

	private JSONObject login(Req r) throws Exception {
		Map<String, String> c = Store.credentials(r.s("up"), true);
		User u = r.store.byLogin(c.get("u"));
		if (u == null || u.guest) throw new Fail(Api.NOT_REGISTERED);
		if (u.password == null || !u.password.equals(c.get("p"))) throw new Fail(Api.WRONG_PASSWORD);
		return session(r, u);
	}

	private JSONObject openLogin(Req r) throws Exception {
		String uuid = Store.credentials(r.s("uuid"), true).get("uuid");
		if (uuid == null) throw new Fail(Api.BAD_PARAM);
		User u = r.store.byOpenId(r.i("loginType"), uuid);
		if (u == null) throw new Fail(Api.NOT_REGISTERED);
		return session(r, u);
	}

	private JSONObject openRegister(Req r) throws Exception {
		String uuid = Store.credentials(r.s("uuid"), true).get("uuid");
		int type = r.i("openPlatform");
		if (uuid == null) throw new Fail(Api.BAD_PARAM);
		User u = r.store.byOpenId(type, uuid);
		if (u == null) {
			u = r.store.newUser();
			u.openIds.put(type, uuid);
			u.device = r.s("deviceUId");
			if (r.has("nickname")) u.nickname = r.text("nickname");
			u.gender = r.i("gender");
			if (r.has("photo")) u.portrait = View.localPath(r.s("photo"));
		}
		JSONObject o = session(r, u);
		recommend(r, o);
		return o;
	}

	private JSONObject logout(Req r) throws Exception {
		User u = r.me();
		r.store.tokens.remove(r.s("token"));
		return Api.ok().put("userId", u.id);
	}

	private JSONObject setPassword(Req r) throws Exception {
		User u = r.me();
		String pw = Store.credentials(r.s("up"), true).get("p");
		if (pw == null || pw.isEmpty()) throw new Fail(Api.BAD_PARAM);
		u.password = pw;
		u.defaultPassword = false;
		return Api.ok();
	}

	private JSONObject changePassword(Req r) throws Exception {
		String pw = Store.credentials(r.s("dp"), false).get("dp");
		if (pw == null || pw.isEmpty()) throw new Fail(Api.BAD_PARAM);
		User u;
		// Within 600000 ms (ten minutes) of verifyReset, the reset phone's owner gets the new
		// password without any old password being checked; clearing resetPhone makes that window
		// good for one change only.
		if (resetPhone != null && System.currentTimeMillis() - resetTime < 600000L) {
			u = r.store.byLogin(resetPhone);
			resetPhone = null;
		} else {
			Map<String, String> old = Store.credentials(r.s("up"), true);
			u = old.isEmpty() ? r.me() : r.store.byLogin(old.get("u"));
			if (u == null) throw new Fail(Api.NOT_REGISTERED);
			if (old.isEmpty() ? u.password != null : !old.get("p").equals(u.password)) throw new Fail(Api.WRONG_OLD_PASSWORD);
		}
		u.password = pw;
		u.defaultPassword = false;
		return Api.ok();
	}

	private JSONObject changeLoginName(Req r) throws Exception {
		User u = r.me();
		String name = r.text("newname");
		if (name.isEmpty()) throw new Fail(Api.BAD_PARAM);
		User other = r.store.byLogin(name);
		if (other != null && other != u) throw new Fail(1410103);
		u.account = name;
		return Api.ok();
	}

	/** smsType 2: password reset (the phone must be registered); 4 and others: bind or sign in. */
	private JSONObject sendSms(Req r) throws Exception {
		String phone = r.s("phoneNum");
		if (!phone.matches("1\\d{10}|\\d{5,15}")) throw new Fail(1290102);
		if (r.i("smsType") == 2 && r.store.byLogin(phone) == null) throw new Fail(1220011);
		String code = r.store.digits(6);
		r.store.smsCodes.put(phone, code);
		// The code is printed to the console rather than texted. Read it there to finish
		// verifyPhone, verifyReset or phoneRegister.
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return Api.ok();
	}

	private void checkCode(Req r) {
		String phone = r.s("phoneNum");
		String code = r.store.smsCodes.get(phone);
		if (code == null || !code.equals(r.s("verifyCode"))) throw new Fail(Api.WRONG_SMS_CODE);
		r.store.smsCodes.remove(phone);
	}

	/** Phone and code: signs in as the phone's owner, else binds the phone to the caller, else creates a user. */
	private JSONObject verifyPhone(Req r) throws Exception {
		checkCode(r);
		String phone = r.s("phoneNum");
		User u = null;
		for (User o : r.store.users.values()) {
			if (phone.equals(o.phone)) u = o;
		}
		if (u == null) {
			u = r.meOrNull();
			if (u == null) u = r.store.newUser();
			u.phone = phone;
			u.guest = false;
		}
		return session(r, u);
	}

	private JSONObject verifyReset(Req r) throws Exception {
		checkCode(r);
		if (r.store.byLogin(r.s("phoneNum")) == null) throw new Fail(1220011);
		resetPhone = r.s("phoneNum");
		resetTime = System.currentTimeMillis();
		return Api.ok();
	}

	/** A new account for the verified phone; its first password goes back in statusMessage {"password"}. */
	private JSONObject phoneRegister(Req r) throws Exception {
		checkCode(r);
		String phone = r.s("phoneNum");
		if (r.store.byLogin(phone) != null) throw new Fail(Api.PHONE_REGISTERED);
		User u = r.store.newUser();
		u.phone = phone;
		u.device = r.s("deviceUId");
		u.password = r.store.digits(8);
		u.defaultPassword = true;
		JSONObject o = session(r, u);
		o.put("identityList", r.store.list("identities"));
		o.put("status", 0);
		o.put("statusMessage", new JSONObject().put("password", u.password).toString());
		return o;
	}

	/** One-step registration of the guest userId with the chosen identity; isRegistered: it was registered already. */
	private JSONObject identityRegister(Req r) throws Exception {
		User u = r.user("userId");
		boolean registered = !u.guest;
		u.guest = false;
		u.identity = r.i("identity");
		return Api.ok().put("isRegistered", registered);
	}

	private JSONObject bindings(Req r) throws Exception {
		User u = r.me();
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> e : u.openIds.entrySet()) list.put(new JSONObject().put("type", e.getKey()).put("account", e.getValue()));
		if (u.phone != null) list.put(new JSONObject().put("type", -4).put("account", u.phone));
		return Api.ok().put("bindList", list);
	}

	private JSONObject bind(Req r, int type) throws Exception {
		User u = r.me();
		String uuid = r.s("uuid");
		User other = r.store.byOpenId(type, uuid);
		if (other != null && other != u) throw new Fail(type == 1 ? 1140102 : 1150102);
		u.openIds.put(type, uuid);
		return Api.ok();
	}

	private JSONObject unbind(Req r, int type) throws Exception {
		r.me().openIds.remove(type);
		return Api.ok();
	}

	private JSONObject unbindPhone(Req r) throws Exception {
		User u = r.me();
		if (u.phone == null || !u.phone.equals(r.s("phoneNum"))) throw new Fail(Api.BAD_PARAM);
		u.phone = null;
		return Api.ok();
	}
}
