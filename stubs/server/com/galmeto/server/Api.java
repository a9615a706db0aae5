package com.galmeto.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The API: one table FuncTag → operation, shared by the entrance (/meShow/entrance?parameter=JSON,
 * /app/entrance form field parameter), the pay API (/api8/entrance?parameter=, /api8/s0|s3?params=)
 * and the CDN lists (/CDN/output/M/min/I/FT/P/k-v_k-v/json.js, whose k-v pairs become the request).
 * Each area adds its operations in its own class (see AccountOps) through {@link #on}.
 * Replies are JSON with a string TagCode: "00000000" or one of the app's error codes.
 */
public final class Api {

	public interface Op {
		JSONObject run(Req r) throws Exception;
	}

	/** An error reply: TagCode = code. */
	public static final class Fail extends RuntimeException {
		public final int code;

		public Fail(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	public static final String OK = "00000000";
	public static final int BAD_PARAM = 1020003, WRONG_PASSWORD = 1030102, WRONG_OLD_PASSWORD = 1050102,
			DUPLICATE_ACCOUNT = 1020103, DUPLICATE_NICKNAME = 5020102, NOT_ENOUGH_MONEY = 5120101,
			INVALID_TOKEN = 30001005, WRONG_SMS_CODE = 1180009, NOT_REGISTERED = 1070103, NO_SUCH_USER = 5010102,
			PHONE_REGISTERED = 1220012, PHONE_BOUND = 1180103;

	public final Store store;
	private final Map<Integer, Op> ops = new HashMap<>();

	public Api(Store store) {
		this.store = store;
		new AccountOps(this);
		new UserOps(this);
		new ListOps(this);
		new PayOps(this);
		new FileOps(this);
		new MessageOps(this);
		new DynamicOps(this);
		new FamilyOps(this);
		new MatchOps(this);
		new ShopOps(this);
		new HomeOps(this);
		new CoreOps(this);
	}

	public void on(int funcTag, Op op) {
		ops.put(funcTag, op);
	}

	/** Makes funcTag answer the error code (a failed request); returns the operation to put back with on(). */
	public Op fail(int funcTag, int code) {
		Op real = ops.get(funcTag);
		ops.put(funcTag, r -> {
			throw new Fail(code);
		});
		return real;
	}

	/** Runs one request under the store's lock; base is the server's own http://127.0.0.1:port. */
	public JSONObject call(JSONObject p, String base) {
		Op op = ops.get(p.optInt("FuncTag"));
		int code = BAD_PARAM;
		if (op == null) {
			System.out.println("[backend] no operation for FuncTag " + p.opt("FuncTag"));
		} else {
			try {
				JSONObject reply;
				synchronized (store) {
					reply = op.run(new Req(this, p, base));
				}
				if (reply == null) reply = new JSONObject();
				if (!reply.has("TagCode")) reply.put("TagCode", OK);
				return reply;
			} catch (Fail f) {
				code = f.code;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tag(code);
	}

	static JSONObject tag(int code) {
		try {
			return new JSONObject().put("TagCode", code == 0 ? OK : String.valueOf(code));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** /meShow/entrance, /app/entrance and /api8/... */
	void entrance(Http.Exchange x) throws Exception {
		String raw = null;
		for (String key : new String[] {"parameter=", "params="}) {
			if (x.query.startsWith(key)) raw = x.query.substring(key.length());
		}
		if (raw == null) raw = x.param("parameter");
		if (raw == null) raw = x.param("params");
		if (raw == null) raw = new String(x.body, StandardCharsets.UTF_8);
		if (!raw.startsWith("{")) raw = Http.decode(raw, false);
		JSONObject p;
		try {
			p = new JSONObject(raw);
		} catch (Exception e) {
			x.text("application/json", tag(BAD_PARAM).toString());
			return;
		}
		x.text("application/json", call(p, base(x)).toString());
	}

	/** /CDN/output/M/<minutes>/I/<FuncTag>/P/<k-v_k-v...>/json.js */
	void cdn(Http.Exchange x) throws Exception {
		String[] seg = x.path.split("/");
		JSONObject p = new JSONObject();
		for (int i = 0; i + 1 < seg.length; i++) {
			if (seg[i].equals("I")) p.put("FuncTag", seg[i + 1]);
			if (seg[i].equals("P")) {
				for (String kv : Http.decode(seg[i + 1], false).split("_")) {
					int d = kv.indexOf('-');
					if (d > 0) p.put(kv.substring(0, d), kv.substring(d + 1));
				}
			}
		}
		x.text("application/json", call(p, base(x)).toString());
	}

	static String base(Http.Exchange x) {
		return "http://127.0.0.1:" + x.port;
	}

	/** One request's fields, with the lookups the operations share. */
	public static final class Req {
		public final Api api;
		public final Store store;
		public final JSONObject p;
		/** http://127.0.0.1:port: the prefix of the URLs the replies hand out. */
		public final String base;

		Req(Api api, JSONObject p, String base) {
			this.api = api;
			this.store = api.store;
			this.p = p;
			this.base = base;
		}

		public boolean has(String k) {
			return p.has(k) && !p.isNull(k) && !p.optString(k).isEmpty();
		}

		public String s(String k) {
			return p.isNull(k) ? "" : p.optString(k, "");
		}

		/** A value the app URL-encoded before putting it in the JSON (nickname, content, city...). */
		public String text(String k) {
			return Http.decode(s(k), true);
		}

		public int i(String k) {
			return p.optInt(k);
		}

		public long l(String k) {
			return p.optLong(k);
		}

		/** The caller: userId and token must match, else INVALID_TOKEN. */
		public Store.User me() {
			Store.User u = store.byToken(s("token"));
			if (u == null || (has("userId") && l("userId") != u.id)) throw new Fail(INVALID_TOKEN);
			return u;
		}

		/** The caller when the token is valid, else null. */
		public Store.User meOrNull() {
			Store.User u = store.byToken(s("token"));
			return u != null && (!has("userId") || l("userId") == u.id) ? u : null;
		}

		/** The user with the id in field k, else NO_SUCH_USER. */
		public Store.User user(String k) {
			Store.User u = store.user(l(k));
			if (u == null) throw new Fail(NO_SUCH_USER);
			return u;
		}

		/** Page of a list: start/offset fields, or pageIndex (from 1) with the given page size. */
		public <T> List<T> page(List<T> all, JSONObject reply, String totalKey) throws Exception {
			int start, n;
			if (has("pageIndex") || has("curPage")) {
				n = has("countPerPage") ? i("countPerPage") : has("perPageCount") ? i("perPageCount") : 20;
				start = (Math.max(1, has("pageIndex") ? i("pageIndex") : i("curPage")) - 1) * n;
			} else {
				start = i("start");
				n = has("offset") ? i("offset") : has("count") ? i("count") : 20;
			}
			if (totalKey != null) reply.put(totalKey, all.size());
			return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(n, 0)));
		}
	}

	public static JSONObject ok() {
		return tag(0);
	}

	/** Seed list items whose field k equals v (all when v is null). */
	public static JSONArray where(JSONArray a, String k, Object v) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (v == null || String.valueOf(v).equals(o.optString(k))) out.put(o);
		}
		return out;
	}
}
