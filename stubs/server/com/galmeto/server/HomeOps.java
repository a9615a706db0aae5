package com.galmeto.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/** The home list's screens: show-preview subscriptions and the rooms a user manages. */
final class HomeOps {

	HomeOps(Api api) {
		api.on(10002034, r -> subscribe(r, true));
		api.on(10002035, r -> subscribe(r, false));
		api.on(10003012, this::managed);
	}

	/** actId: the star of a coming show (the seed's activities). */
	private JSONObject subscribe(Req r, boolean on) throws Exception {
		User me = r.me();
		if (Api.where(r.store.list("activities"), "userId", r.l("actId")).length() == 0) throw new Fail(Api.BAD_PARAM);
		if (on) me.subscriptions.add(r.l("actId"));
		else me.subscriptions.remove(r.l("actId"));
		return Api.ok();
	}

	/** The rooms whose admins (seed users[].room.admins) hold the caller. */
	private JSONObject managed(Req r) throws Exception {
		User me = r.me();
		List<User> l = new ArrayList<>();
		JSONArray us = r.store.list("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject room = us.getJSONObject(i).optJSONObject("room");
			JSONArray admins = room == null ? null : room.optJSONArray("admins");
			for (int j = 0; admins != null && j < admins.length(); j++) {
				if (admins.optLong(j) == me.id && r.store.user(us.getJSONObject(i).getLong("userId")) != null) {
					l.add(r.store.user(us.getJSONObject(i).getLong("userId")));
				}
			}
		}
		return ListOps.rooms(r, l, "roomList");
	}
}
