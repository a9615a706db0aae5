package com.galmeto.server;

import org.json.JSONObject;

import com.galmeto.server.Store.User;

/**
 * Partner hosts on the shared store: Weibo's users/show for the Weibo stand-in's tokens, and the partner
 * account server (com.jalvebex: POST /user/login, /user/snsLogin, /user/update, answering XML
 * {@code <response rc="0">...</response>}; rc 1106 wrong password, 1101 unknown account or token).
 */
final class PartnerHosts {

	static final int WRONG_PASSWORD = 1106, REFUSED = 1101;

	private final Store store;

	PartnerHosts(Store store) {
		this.store = store;
	}

	void routes(Http http) {
		http.route("/2/users/show.json", this::weiboUser);
		http.route("/user/login", this::login);
		http.route("/user/snsLogin", this::snsLogin);
		http.route("/user/update", this::update);
	}

	/** GET access_token, uid: the Weibo account the token was issued for. */
	private void weiboUser(Http.Exchange x) throws Exception {
		JSONObject id;
		synchronized (store) {
			id = store.sdkGrants.get(x.param("access_token") == null ? "" : x.param("access_token"));
		}
		if (id == null || !id.getString("openid").equals(x.param("uid"))) {
			x.send(400, "application/json", new JSONObject().put("error_code", 21332).put("error", "invalid_access_token").toString().getBytes("UTF-8"));
			return;
		}
		x.text("application/json", new JSONObject().put("id", id.getString("openid")).put("idstr", id.getString("openid"))
				.put("screen_name", id.getString("nickname")).put("gender", "m").put("avatar_large", Api.base(x) + id.getString("portrait")).toString());
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The signed-in reply for u with a new token. */
	private String signedIn(Http.Exchange x, User u) {
		String token = store.issueToken(u);
		return "<response rc=\"0\"><token>" + token + "</token><userId>" + u.id + "</userId><nickname>" + esc(u.nickname)
				+ "</nickname><userClientAccount>" + esc(u.account == null ? u.phone : u.account) + "</userClientAccount><userHeadicon>"
				+ esc(Api.base(x) + u.portrait) + "</userHeadicon><userOrighead>" + esc(Api.base(x) + u.portrait) + "</userOrighead><userGender>"
				+ (u.gender == 1 ? "m" : "f") + "</userGender><userSignname>" + esc(u.sign) + "</userSignname><userState>" + (u.guest ? 0 : 1)
				+ "</userState><loginState>1</loginState><needPost>0</needPost></response>";
	}

	private static void xml(Http.Exchange x, String body) {
		x.text("text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
	}

	private static String refused(int rc) {
		return "<response rc=\"" + rc + "\"></response>";
	}

	/** POST account (login name, phone or id), password. */
	private void login(Http.Exchange x) {
		String reply;
		synchronized (store) {
			User u = store.byLogin(x.param("account"));
			reply = u == null || u.guest ? refused(REFUSED) : u.password == null || !u.password.equals(x.param("password"))
					? refused(WRONG_PASSWORD) : signedIn(x, u);
		}
		xml(x, reply);
	}

	/** POST loginModel (1 QQ, 2 Weibo), snsUserId, snsToken: the stand-in's token must be that account's. */
	private void snsLogin(Http.Exchange x) throws Exception {
		String reply;
		synchronized (store) {
			JSONObject id = store.sdkGrants.get(x.param("snsToken") == null ? "" : x.param("snsToken"));
			int type = "1".equals(x.param("loginModel")) ? 1 : 2;
			if (id == null || !id.getString("openid").equals(x.param("snsUserId"))) {
				reply = refused(REFUSED);
			} else {
				User u = store.byOpenId(type, id.getString("openid"));
				if (u == null) {
					u = store.newUser();
					u.openIds.put(type, id.getString("openid"));
					u.nickname = id.getString("nickname");
					u.portrait = id.getString("portrait");
				}
				reply = signedIn(x, u);
			}
		}
		xml(x, reply);
	}

	/** POST userId, token, appkey. */
	private void update(Http.Exchange x) {
		boolean ok;
		synchronized (store) {
			User u = store.byToken(x.param("token"));
			ok = u != null && String.valueOf(u.id).equals(x.param("userId"));
		}
		xml(x, ok ? "<response rc=\"0\"></response>" : refused(REFUSED));
	}
}
