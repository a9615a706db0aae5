package com.galmeto.server;

import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * The carrier plan (no plan here: streams pass unchanged) and the pay API (api8): every payment request creates an order for the caller, which stays unpaid
 * (no payment provider answers here); the status query reports it unpaid.
 */
final class PayOps {

	static final int UNPAID = 0;

	PayOps(Api api) {
		api.on(10005026, r -> {
			JSONObject order = order(r);
			return Api.ok().put("resultCode", "00").put("orderNumber", order.getString("orderId")).put("orderInfo", order.getString("orderId"));
		});
		api.on(10005028, this::payUrl);
		api.on(10005062, this::payUrl);
		api.on(10005901, this::providerOrder);
		api.on(10005017, r -> {
			User u = r.me();
			order(r);
			return Api.ok().put("count", u.money).put("code", UNPAID);
		});
		api.on(10005903, this::status);
		api.on(10005030, r -> Api.ok().put("money", String.valueOf(r.me().money)));
		api.on(10005027, r -> {
			JSONObject order = r.store.orders.get(r.s("orderId"));
			if (order == null || order.getLong("userId") != r.me().id) throw new Fail(5170103);
			return Api.ok().put("money", String.valueOf(r.me().money)).put("status", order.getInt("status"));
		});
		// the caller's number can take the carrier plan and has not ordered it (planState 1, no expiry)
		api.on(20000005, r -> Api.ok().put("extraUrl", r.base + "/plans").put("hasPlan", 1).put("planState", 1).put("expireTime", 0));
		api.on(20000004, r -> Api.ok().put("videoUrl", new org.json.JSONArray(r.s("flowurl")).optString(0)));
	}

	static JSONObject order(Req r) throws Exception {
		User u = r.me();
		if (r.l("payMoney") <= 0 && r.i("FuncTag") != 10005017) throw new Fail(Api.BAD_PARAM);
		JSONObject o = new JSONObject();
		o.put("orderId", String.valueOf(100001 + r.store.orders.size()));
		o.put("userId", u.id);
		o.put("paymentMode", r.i("paymentMode"));
		o.put("payMoney", r.has("payMoney") ? r.l("payMoney") : r.l("cardValue"));
		o.put("status", UNPAID);
		r.store.orders.put(o.getString("orderId"), o);
		System.out.println("[backend] order " + o);
		return o;
	}

	private JSONObject payUrl(Req r) throws Exception {
		JSONObject order = order(r);
		return Api.ok().put("code", UNPAID).put("orderId", order.getString("orderId"))
				.put("payUrl", r.base + "/pay/" + order.getString("orderId"));
	}

	/** /api8/s0: paymentMode 22 (WeChat), 13 (Payeco), 9 (Unicom). */
	private JSONObject providerOrder(Req r) throws Exception {
		JSONObject order = order(r);
		String id = order.getString("orderId");
		if (r.i("paymentMode") == 9) return Api.ok().put("orderNo", id).put("status", UNPAID).put("message", "");
		return Api.ok().put("content", 0).put("extra", new JSONObject().put("orderId", id).put("prepayid", "prepay" + id).toString());
	}

	private JSONObject status(Req r) throws Exception {
		r.me();
		JSONObject order = r.store.orders.get(r.s("orderId"));
		if (order == null) throw new Fail(5170103);
		return Api.ok().put("status", order.getInt("status")).put("orderId", order.getString("orderId"));
	}
}
