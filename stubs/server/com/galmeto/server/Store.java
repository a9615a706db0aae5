package com.galmeto.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement backend's data: users (with their live rooms), tokens, SMS codes, stored files,
 * and the seed's plain lists (gifts, catalogues, columns, activities, tasks, families, matches).
 * Loaded from seed.json; kept in memory. Callers lock the store while they read or change it.
 */
public final class Store {

	public static final class User {
		public long id;
		public String account, password, phone, nickname = "", portrait, device, sign = "";
		public int gender, city, actorLevel, richLevel, vipType, identity;
		public long money;
		public boolean guest;
		/** The password is the one the server issued (defPwd): it must be changed before signing out. */
		public boolean defaultPassword;
		/** Live room (roomId = user id): live when true. */
		public boolean live;
		public String roomTitle = "";
		public int roomMode, onlineCount;
		public final Set<Integer> catalogs = new LinkedHashSet<>();
		public final Set<Long> follows = new LinkedHashSet<>();
		/** The stars whose coming shows the user subscribed to (HomeOps). */
		public final Set<Long> subscriptions = new LinkedHashSet<>();
		/** Open-platform ids: login type → uuid. */
		public final Map<Integer, String> openIds = new HashMap<>();
		public final Set<Integer> tasksDone = new LinkedHashSet<>();
		public final Set<Integer> tasksRewarded = new LinkedHashSet<>();
		public JSONObject deviceInfo = new JSONObject();
		public long familyId, dailyRewardDay;
		public final Set<Long> visitDays = new LinkedHashSet<>();
		public boolean firstLogin = true;
		// Shop, family, message-box and push state (ShopOps, FamilyOps, MessageOps)
		/** 0 none, 1 applying, 3 accepted (familyId is the family). */
		public int memberState;
		public long vipUntil, carInUse, luckyId, invitedBy;
		public boolean stealth;
		public int amBtn = 1, vmBtn = 1;
		public final Set<Long> flaggedRooms = new LinkedHashSet<>();
		/** Message-box type → the time its list was last read. */
		public final Map<Integer, Long> lastRead = new HashMap<>();
	}

	public final Map<Long, User> users = new LinkedHashMap<>();
	public final Map<String, Long> tokens = new HashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, Long> oauthCodes = new HashMap<>();
	/** Open-platform sign-ins issued to the SDK stand-ins: code or access token → identity. */
	public final Map<String, JSONObject> sdkGrants = new HashMap<>();
	public final Map<String, JSONObject> orders = new LinkedHashMap<>();
	public final Map<Long, JSONArray> photos = new HashMap<>();
	/** Gifts given: {from, to, giftId, count, time}; the room socket adds to it. */
	public final List<JSONObject> giftRecords = new ArrayList<>();
	// Posts, families, matches, shop and message box (DynamicOps, FamilyOps, MatchOps, ShopOps, MessageOps)
	/** Posts {newsId, userId, content, newsType, mediaType, mediaUrl, imageUrl, mediaDur, publishedTime}. */
	public final List<JSONObject> posts = new ArrayList<>();
	/** {commentId, newsId, userId, content, commentTime, toUserId} and {newsId, userId, count, time}. */
	public final List<JSONObject> comments = new ArrayList<>(), postRewards = new ArrayList<>();
	/** Message box {id, to (0: everyone), msgType, userId, message, msgtime, ...}; reports made. */
	public final List<JSONObject> messages = new ArrayList<>(), reports = new ArrayList<>();
	/** Medals {userId, familyId, medalId, until}, cars {id, userId, carId, until}, match entries {matchId, userId, ...}. */
	public final List<JSONObject> medals = new ArrayList<>(), cars = new ArrayList<>(), entries = new ArrayList<>();
	/** What the room socket did: {roomId, MsgTag, userId (0: visitor), toUserId, content} per request it carried out. */
	public final List<JSONObject> roomLog = new ArrayList<>();
	/** Shares the SDK stand-ins posted: {platform, text}. */
	public final List<JSONObject> shares = new ArrayList<>();
	private long seq = 1000;

	/** A new id for a post, comment, message or owned item. */
	public long seq() {
		return ++seq;
	}

	public final JSONObject seed;
	private long nextId;
	private final SecureRandom random = new SecureRandom();

	public Store() {
		try {
			seed = new JSONObject(readSeed());
			JSONArray us = seed.getJSONArray("users");
			for (int i = 0; i < us.length(); i++) add(user(us.getJSONObject(i)));
			JSONArray gifts = list("giftRecords");
			for (int i = 0; i < gifts.length(); i++) giftRecords.add(gifts.getJSONObject(i).put("time", System.currentTimeMillis()));
		} catch (Exception e) {
			throw new IllegalStateException("seed.json: " + e, e);
		}
	}

	private static String readSeed() throws Exception {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in != null) {
			try {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
				return new String(b.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		}
		File f = new File(System.getProperty("user.dir"), "stubs/server/com/galmeto/server/seed.json");
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private User user(JSONObject j) throws Exception {
		User u = new User();
		u.id = j.getLong("userId");
		u.account = j.optString("account", null);
		u.password = j.optString("password", null);
		u.phone = j.optString("phone", null);
		u.nickname = j.optString("nickname", "");
		u.gender = j.optInt("gender");
		u.city = j.optInt("city");
		u.actorLevel = j.optInt("actorLevel");
		u.richLevel = j.optInt("richLevel");
		u.vipType = j.optInt("vipType");
		u.money = j.optLong("money");
		u.sign = j.optString("sign", "");
		u.familyId = j.optLong("familyId");
		u.firstLogin = false;
		JSONArray f = j.optJSONArray("follows");
		for (int i = 0; f != null && i < f.length(); i++) u.follows.add(f.getLong(i));
		JSONObject room = j.optJSONObject("room");
		if (room != null) {
			u.live = room.optBoolean("live");
			u.roomTitle = room.optString("title", "");
			u.roomMode = room.optInt("roomMode");
			u.onlineCount = room.optInt("onlineCount");
			JSONArray c = room.optJSONArray("catalogs");
			for (int i = 0; c != null && i < c.length(); i++) u.catalogs.add(c.getInt(i));
		}
		u.portrait = "/portrait/" + u.id + ".png";
		files.put(u.portrait, picture(u.id));
		return u;
	}

	private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};

	/** A plain one-colour 64x64 PNG standing for a seeded portrait or poster. */
	static byte[] picture(long seed) {
		int rgb = COLOURS[(int) Math.floorMod(seed, (long) COLOURS.length)];
		byte[] raw = new byte[64 * (1 + 64 * 3)];
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				int i = y * (1 + 64 * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[raw.length + 64];
		int zn = d.deflate(z);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", Arrays.copyOf(z, zn));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}

	private void add(User u) {
		users.put(u.id, u);
		nextId = Math.max(nextId, u.id + 1);
	}

	public User newUser() {
		User u = new User();
		u.id = nextId;
		u.nickname = "User" + u.id;
		add(u);
		return u;
	}

	public User user(long id) {
		return users.get(id);
	}

	/** The user the token was issued to, or null. */
	public User byToken(String token) {
		Long id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	/** A user by login name: account, phone, or id. */
	public User byLogin(String name) {
		if (name == null || name.isEmpty()) return null;
		for (User u : users.values()) {
			if (name.equals(u.account) || name.equals(u.phone) || name.equals(String.valueOf(u.id))) return u;
		}
		return null;
	}

	public User byOpenId(int type, String uuid) {
		for (User u : users.values()) {
			if (uuid.equals(u.openIds.get(type))) return u;
		}
		return null;
	}

	public String issueToken(User u) {
		String t = hex(16);
		tokens.put(t, u.id);
		return t;
	}

	public String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	public String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** Days since the epoch (server time zone). */
	public static long today() {
		return Math.floorDiv(System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()), 86400000L);
	}

	public List<User> liveRooms() {
		List<User> l = new ArrayList<>();
		for (User u : users.values()) {
			if (u.live) l.add(u);
		}
		l.sort((a, b) -> b.onlineCount - a.onlineCount);
		return l;
	}

	public JSONArray list(String name) {
		JSONArray a = seed.optJSONArray(name);
		return a == null ? new JSONArray() : a;
	}

	/**
	 * Decodes the app's credential text (MeshowUtil.encodeCredentials, PlayerEngine.EncodeUserNameAndPassword):
	 * Base64 of 3-digit groups, each a char code plus 117 (even places) or 112 (odd places), giving
	 * "k=v&k=v" with URL-encoded values (urlEncoded) or one raw "k=v". Returns the fields, empty when
	 * the text does not decode.
	 */
	public static Map<String, String> credentials(String up, boolean urlEncoded) {
		Map<String, String> m = new HashMap<>();
		if (up == null || up.isEmpty()) return m;
		try {
			String digits = new String(Base64.getMimeDecoder().decode(up.replace(' ', '+')), StandardCharsets.ISO_8859_1).trim();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 3 <= digits.length(); i += 3) {
				sb.append((char) (Integer.parseInt(digits.substring(i, i + 3)) - (i / 3 % 2 == 0 ? 117 : 112)));
			}
			for (String kv : urlEncoded ? sb.toString().split("&") : new String[] {sb.toString()}) {
				int e = kv.indexOf('=');
				if (e > 0) m.put(kv.substring(0, e), urlEncoded ? Http.decode(kv.substring(e + 1), true) : kv.substring(e + 1));
			}
		} catch (RuntimeException e) {
			m.clear();
		}
		return m;
	}
}
