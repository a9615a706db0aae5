package com.galmeto.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** How users and their rooms appear in replies: the field names the app's parsers read. */
public final class View {

	private View() {
	}

	/** A picture path as the reply gives it: relative to pathPrefix when stored here, else as is. */
	static String path(String p) {
		return p == null ? "" : p;
	}

	/** The user's name card fields, put at the top of reply o (with pathPrefix; picture paths are relative to it). */
	public static JSONObject card(Store store, Store.User u, JSONObject o, String base) throws Exception {
		o.put("pathPrefix", base);
		o.put("userId", u.id);
		o.put("nickname", u.nickname);
		o.put("gender", u.gender);
		o.put("city", u.city);
		o.put("actorLevel", u.actorLevel);
		o.put("richLevel", u.richLevel);
		o.put("badge", u.vipType);
		o.put("portrait_path_128", path(u.portrait));
		o.put("portrait_path_original", path(u.portrait));
		o.put("roomId", u.id);
		o.put("roomName", u.roomTitle);
		o.put("roomType", u.catalogs.isEmpty() ? 0 : 1);
		o.put("userMedal", FamilyOps.medals(store, u));
		o.put("dynamicCount", DynamicOps.postsOf(store, u.id).size());
		JSONArray photos = new JSONArray();
		JSONArray mine = store.photos.get(u.id);
		for (int i = 0; mine != null && i < mine.length(); i++) {
			JSONObject p = mine.getJSONObject(i);
			photos.put(new JSONObject().put("photoId", i + 1).put("type", p.getInt("pictureType"))
					.put("photo_path_original", p.getString("url")).put("photo_path_128", p.getString("url") + "!thumb"));
		}
		o.put("photoList", photos);
		return o;
	}

	/** A picture address as stored: the path of a URL on this server (or any URL), else the text. */
	public static String localPath(String url) {
		int i = url.indexOf("://");
		if (i < 0) return url;
		int slash = url.indexOf('/', i + 3);
		return slash < 0 ? "/" : url.substring(slash);
	}

	/** A room list item for the user's room (roomId = user id); picture paths are relative to the reply's pathPrefix. */
	public static JSONObject room(Store store, Store.User u, String base) throws Exception {
		JSONObject o = new JSONObject();
		o.put("roomId", u.id);
		o.put("userId", u.id);
		o.put("roomName", u.roomTitle);
		o.put("nickname", u.nickname);
		o.put("gender", u.gender);
		o.put("actorLevel", u.actorLevel);
		o.put("richLevel", u.richLevel);
		o.put("roomMode", u.roomMode);
		o.put("liveState", u.live ? 1 : 0);
		o.put("onlineCount", u.live ? u.onlineCount : 0);
		o.put("portrait_path_128", path(u.portrait));
		o.put("poster_path_128", path(u.portrait));
		o.put("poster_path_272", path(u.portrait));
		ShopOps.luckyId(store, u, o);
		return o;
	}

	public static JSONArray rooms(Store store, List<Store.User> us, String base) throws Exception {
		JSONArray a = new JSONArray();
		for (Store.User u : us) a.put(room(store, u, base));
		return a;
	}

	static String join(Iterable<?> it) {
		StringBuilder sb = new StringBuilder();
		for (Object o : it) sb.append(sb.length() > 0 ? "," : "").append(o);
		return sb.toString();
	}
}
