package com.galmeto.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Api.Req;
import com.galmeto.server.Store.User;

/**
 * Uploads: step 1 (/app/entrance 10004012 picture, 10004014 media) hands out a storage path with a
 * signed policy; step 2 is the storage host's form upload (POST /bucket/ with policy, signature,
 * file), which stores the bytes under that path; step 3 (10004013) records the picture for the user.
 * Stored files are served back by GET of their path (a "!suffix" asks for a thumbnail: the same bytes).
 */
final class FileOps {

	private static final String SECRET = "replacement-storage";

	FileOps(Api api) {
		api.on(10004012, r -> sign(r, r.i("pictureType") == 4 ? "crash" : "picture", "pic"));
		api.on(10004014, r -> sign(r, r.i("fileType") == 1 ? "audio" : "video", "media"));
		api.on(10004013, this::record);
	}

	private JSONObject sign(Req r, String kind, String bucket) throws Exception {
		User u = kind.equals("crash") ? r.meOrNull() : r.me(); // crash reports come from any device
		String local = r.s("localUrl");
		int dot = local.lastIndexOf('.');
		String ext = dot >= 0 && dot > local.lastIndexOf('/') ? local.substring(dot) : "";
		String url = "/" + kind + "/" + (u == null ? 0 : u.id) + "/" + System.currentTimeMillis() + r.store.digits(3) + ext;
		JSONObject policy = new JSONObject().put("bucket", bucket).put("save-key", url).put("expiration", System.currentTimeMillis() / 1000 + 3600);
		String p = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
		return Api.ok().put("url", url).put("thumbUrl", url + "!thumb").put("policy", p).put("signature", md5(p + "&" + SECRET))
				.put("bucket", bucket).put("domain", r.base);
	}

	private JSONObject record(Req r) throws Exception {
		if (r.i("pictureType") == 4) return Api.ok(); // a crash report: kept as a file, not a photo
		User u = r.me();
		String url = r.s("url");
		if (!r.store.files.containsKey(url)) throw new Fail(Api.BAD_PARAM);
		if (r.i("pictureType") == 1) u.portrait = url;
		if (!r.store.photos.containsKey(u.id)) r.store.photos.put(u.id, new JSONArray());
		r.store.photos.get(u.id).put(new JSONObject().put("pictureType", r.i("pictureType")).put("url", url));
		return Api.ok();
	}

	/** The storage host: POST /bucket/ (multipart policy, signature, file). */
	static void upload(Store store, Http.Exchange x) throws Exception {
		Map<String, Object[]> parts = Http.multipart(x);
		String policy = parts.containsKey("policy") ? new String((byte[]) parts.get("policy")[1], StandardCharsets.UTF_8) : "";
		String sig = parts.containsKey("signature") ? new String((byte[]) parts.get("signature")[1], StandardCharsets.UTF_8) : "";
		long now = System.currentTimeMillis() / 1000;
		JSONObject p = null;
		try {
			p = new JSONObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
		} catch (Exception e) {
			// refused below
		}
		String key = p == null ? "" : p.optString("save-key");
		String error = null;
		if (p == null || !md5(policy + "&" + SECRET).equals(sig)) error = "Signature error";
		else if (p.optLong("expiration") < now) error = "Authorization has expired";
		else if (!x.path.startsWith("/" + p.optString("bucket") + "/")) error = "Bucket mismatch";
		else if (!parts.containsKey("file")) error = "Missing file";
		JSONObject reply = new JSONObject().put("url", key).put("time", now);
		if (error != null) {
			reply.put("code", 403).put("message", error).put("non-sign", policy + "&" + now);
			x.send(403, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (store) {
			store.files.put(key, (byte[]) parts.get("file")[1]);
		}
		reply.put("code", 200).put("message", "ok").put("sign", md5(key + "&" + now + "&" + SECRET));
		x.text("application/json", reply.toString());
	}

	/** GET of a stored file; false when there is none. */
	static boolean download(Store store, Http.Exchange x) {
		String path = x.path.contains("!") ? x.path.substring(0, x.path.indexOf('!')) : x.path;
		byte[] b;
		synchronized (store) {
			b = store.files.get(path);
		}
		if (b == null) return false;
		String lower = path.toLowerCase();
		String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
				: lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".amr") ? "audio/amr"
				: "application/octet-stream";
		x.send(200, type, b);
		return true;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
