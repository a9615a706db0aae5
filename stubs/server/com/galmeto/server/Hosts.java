/*
 * Answers the OAuth, WeChat, QQ and Weibo paths from grants kept in the store, so each sign-in
 * succeeds at once for one made-up account per platform, unlike the real platforms, which first
 * make the user log in and consent.
 */
package com.galmeto.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Store.User;

/**
 * The app's other hosts: the OAuth code redirect, the room-address lookup, the carrier and flower
 * URLs, the WeChat OAuth API, and the sign-in/share paths of the QQ, Weibo and WeChat SDK stand-ins
 * (stubs/java: GET /oauth?platform=, GET /oauth/userinfo, POST /share?platform=, POST /2/statuses/...).
 */
final class Hosts {

	private final Backend backend;
	private final Store store;
	/** The stand-in account of each open platform: platform → openid. */
	private final Map<String, String> platformUsers = new HashMap<>();

	Hosts(Backend backend) {
		this.backend = backend;
		this.store = backend.store;
	}

	void routes(Http http) {
		new PartnerHosts(store).routes(http);
		http.route("/OpenServer/oauth2/authorize", this::authorize);
		http.route("/OpenServer/getClientList", this::clients);
		http.route("/video/netNumber.do", x -> x.text("application/json", Api.ok().put("mobile", "").toString()));
		http.route("/live/", this::liveUrl);
		http.route("/videoif/sendFlowers.do", this::flowers);
		http.route("/sns/oauth2/access_token", this::weChatToken);
		http.route("/sns/userinfo", this::weChatUser);
		http.route("/oauth/userinfo", this::qqUser);
		http.route("/oauth", this::sdkAuthorize);
		http.route("/share/mobile/", this::appFile);
		http.route("/share", x -> x.text("application/json", share(x.param("platform"), x.param("title") != null ? x.param("title") : x.param("content")).toString()));
		http.route("/2/statuses/", x -> x.text("application/json", share("weibo", x.param("status")).put("text", x.param("status")).toString()));
	}

	/** POST uid, token, client_id, redirect_uri, response_type=code → 302 redirect_uri?code=... */
	private void authorize(Http.Exchange x) {
		String redirect = x.param("redirect_uri") == null ? "http://127.0.0.1/" : x.param("redirect_uri");
		String sep = redirect.contains("?") ? "&" : "?";
		synchronized (store) {
			User u = store.byToken(x.param("token"));
			if (u == null || !String.valueOf(u.id).equals(x.param("uid")) || x.param("client_id") == null) {
				x.redirect(redirect + sep + "error=access_denied");
				return;
			}
			String code = store.hex(12);
			store.oauthCodes.put(code, u.id);
			x.redirect(redirect + sep + "code=" + code);
		}
	}

	/** The partner apps of a type; icons as full URLs. */
	private void clients(Http.Exchange x) throws Exception {
		JSONArray list = Api.where(store.list("openClients"), "type", x.param("type"));
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			list.put(i, new JSONObject(c.toString()).put("icon", Api.base(x) + c.getString("icon")));
		}
		x.text("application/json", Api.ok().put("clientList", list).toString());
	}

	/** The app's files under /share/mobile/ (the remote config): data files beside this class. */
	private void appFile(Http.Exchange x) throws Exception {
		java.io.InputStream in = Hosts.class.getResourceAsStream(x.path.substring(1));
		if (in == null) {
			x.send(404, "text/plain", ("not found: " + x.path).getBytes("UTF-8"));
			return;
		}
		try {
			x.send(200, "application/json", in.readAllBytes());
		} finally {
			in.close();
		}
	}

	/** The room address for roomId: the room WebSocket on port + 2. */
	void roomAddress(Http.Exchange x) throws Exception {
		long roomId = Long.parseLong(x.param("roomId").trim());
		JSONObject o;
		synchronized (store) {
			User owner = store.user(roomId);
			o = owner == null ? Api.tag(Api.NO_SUCH_USER).put("message", "no such room")
					: Api.ok().put("roomId", roomId).put("message", "")
							.put("roomServer", "ws://127.0.0.1:" + (backend.port() + 2) + "/room/" + roomId);
		}
		x.text("application/json", o.toString());
	}

	/** GET /live/<roomId>: the room's stream address in double quotes while it is live, else "". */
	private void liveUrl(Http.Exchange x) {
		String id = x.path.substring("/live/".length());
		User u;
		synchronized (store) {
			u = id.matches("\\d+") ? store.user(Long.parseLong(id)) : null;
		}
		x.text("text/plain", u != null && u.live ? "\"" + Api.base(x) + "/stream/" + u.id + "\"" : "\"\"");
	}

	private void flowers(Http.Exchange x) throws Exception {
		boolean ok = x.param("usermob") != null && !x.param("usermob").isEmpty();
		x.text("application/json", Api.ok().put("result", ok ? "0" : "1").toString());
	}

	/** GET /oauth?platform=qq|weibo|wechat: the platform's stand-in account signs in. */
	private void sdkAuthorize(Http.Exchange x) throws Exception {
		String platform = x.param("platform") == null ? "" : x.param("platform");
		JSONObject id;
		synchronized (store) {
			String openid = platformUsers.get(platform);
			if (openid == null) {
				openid = store.hex(16).toUpperCase();
				platformUsers.put(platform, openid);
			}
			id = new JSONObject().put("platform", platform).put("openid", openid).put("nickname", platform + " user " + openid.substring(0, 4))
					.put("portrait", "/oauth/" + openid + ".png");
			store.files.put("/oauth/" + openid + ".png", Store.picture(openid.hashCode()));
			String token = store.hex(16);
			store.sdkGrants.put(token, id);
			JSONObject reply = new JSONObject().put("ret", 0).put("access_token", token).put("expires_in", "7776000");
			if (platform.equals("wechat")) {
				String code = store.hex(8);
				store.sdkGrants.put(code, id);
				reply = new JSONObject().put("code", code).put("state", x.param("state") == null ? "" : x.param("state"));
			} else if (platform.equals("weibo")) {
				reply.put("uid", openid).put("remind_in", "7776000");
			} else {
				reply.put("openid", openid).put("pay_token", store.hex(8));
			}
			x.text("application/json", reply.toString());
		}
	}

	private void qqUser(Http.Exchange x) throws Exception {
		JSONObject id;
		synchronized (store) {
			id = store.sdkGrants.get(x.param("access_token"));
		}
		if (id == null) {
			x.text("application/json", new JSONObject().put("ret", 100016).put("msg", "access token check failed").toString());
			return;
		}
		String pic = Api.base(x) + id.getString("portrait");
		// The gender is a fixed value here, whereas QQ's user-info call reports the account's own
		// profile.
		x.text("application/json", new JSONObject().put("ret", 0).put("msg", "").put("nickname", id.getString("nickname"))
				.put("gender", "男").put("figureurl", pic).put("figureurl_1", pic).put("figureurl_2", pic)
				.put("figureurl_qq_1", pic).put("figureurl_qq_2", pic).toString());
	}

	/** WeChat: code → access token and openid. */
	private void weChatToken(Http.Exchange x) throws Exception {
		JSONObject id;
		String token = null;
		synchronized (store) {
			id = store.sdkGrants.remove(x.param("code") == null ? "" : x.param("code"));
			if (id != null) {
				token = store.hex(16);
				store.sdkGrants.put(token, id);
			}
		}
		if (id == null) {
			x.text("application/json", new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString());
			return;
		}
		// The refresh token is the access token itself, whereas WeChat issues a separate refresh
		// token.
		x.text("application/json", new JSONObject().put("access_token", token).put("expires_in", 7200).put("refresh_token", token)
				.put("openid", id.getString("openid")).put("scope", "snsapi_userinfo").put("unionid", id.getString("openid")).toString());
	}

	private void weChatUser(Http.Exchange x) throws Exception {
		JSONObject id;
		synchronized (store) {
			id = store.sdkGrants.get(x.param("access_token") == null ? "" : x.param("access_token"));
		}
		if (id == null || !id.getString("openid").equals(x.param("openid"))) {
			x.text("application/json", new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential").toString());
			return;
		}
		// Sex and location are fixed values, unlike WeChat, which returns the profile of the
		// account.
		x.text("application/json", new JSONObject().put("openid", id.getString("openid")).put("nickname", id.getString("nickname"))
				.put("sex", 1).put("province", "").put("city", "").put("country", "").put("headimgurl", Api.base(x) + id.getString("portrait"))
				.put("unionid", id.getString("openid")).toString());
	}

	/**
	 * Nothing is posted anywhere: the text is only printed and appended to store.shares, and the
	 * id is the current time, whereas Weibo's statuses API publishes a post and returns that
	 * post's own id.
	 */
	private JSONObject share(String platform, String text) throws Exception {
		System.out.println("[backend] share to " + platform + ": " + text);
		synchronized (store) {
			store.shares.add(new JSONObject().put("platform", String.valueOf(platform)).put("text", String.valueOf(text)));
		}
		return new JSONObject().put("ret", 0).put("id", System.currentTimeMillis());
	}
}
