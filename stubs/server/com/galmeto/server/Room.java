package com.galmeto.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Store.User;

/**
 * One room's state on the room socket (roomId = owner's user id): who is in it on which connection,
 * silenced and kicked users, the notice, red packets, lucky stars, sofa seats and parking slots.
 * Used under the store's lock.
 */
final class Room {

	/** One connection; user is null for a visitor (no token); room is null before entering or after a kick. */
	static final class Conn {
		final WebSocket ws;
		User user;
		Room room;
		final Set<Long> shielded = new HashSet<>();

		Conn(WebSocket ws) {
			this.ws = ws;
		}
	}

	/** A red packet: the gift, and the gift counts of the shares not yet robbed. */
	static final class Packet {
		final String id;
		final User sender;
		final JSONObject gift;
		final int type, amount, count;
		final long sendTime = System.currentTimeMillis();
		final LinkedList<Integer> shares = new LinkedList<>();
		final Set<Long> robbers = new HashSet<>();

		Packet(String id, User sender, JSONObject gift, int type, int amount, int count) {
			this.id = id;
			this.sender = sender;
			this.gift = gift;
			this.type = type;
			this.amount = amount;
			this.count = count;
		}
	}

	static final int SEATS = 4, PARKS = 4;

	final User owner;
	final Set<Conn> conns = new LinkedHashSet<>();
	final Set<Long> admins = new HashSet<>();
	final Map<Long, Long> silencedUntil = new HashMap<>(), kickedUntil = new HashMap<>();
	String notice = "";
	long liveStart;
	final Map<String, Packet> packets = new HashMap<>();
	/** Lucky stars: gift id → progress (1 or more: ready to rob). */
	final Map<Integer, Double> stars = new LinkedHashMap<>();
	/** Sofa seats: user id and level (0 free); parking slots: {userId, userName, carId, price} or null. */
	final long[][] seats = new long[SEATS][2];
	final JSONObject[] parks = new JSONObject[PARKS];

	Room(User owner, JSONArray admins) {
		this.owner = owner;
		this.liveStart = owner.live ? System.currentTimeMillis() : 0;
		for (int i = 0; admins != null && i < admins.length(); i++) this.admins.add(admins.optLong(i));
	}

	boolean silenced(long userId) {
		Long until = silencedUntil.get(userId);
		return until != null && until > System.currentTimeMillis();
	}

	boolean kicked(long userId) {
		Long until = kickedUntil.get(userId);
		return until != null && until > System.currentTimeMillis();
	}

	/** 3 owner, 2 admin, 1 VIP or rich level 11 and up, 0 others: a member may kick or silence only one of lower rank, from rank 1. */
	int rank(User u) {
		return u.id == owner.id ? 3 : admins.contains(u.id) ? 2 : vip(u) || u.richLevel >= 11 ? 1 : 0;
	}

	static boolean vip(User u) {
		return u.vipType > 0 && u.vipUntil > System.currentTimeMillis();
	}

	Conn find(long userId) {
		for (Conn c : conns) {
			if (c.user != null && c.user.id == userId) return c;
		}
		return null;
	}

	/** Signed-in members (not guests): the owner first, then by rich level. */
	List<User> members() {
		List<User> l = new ArrayList<>();
		for (Conn c : conns) {
			if (c.user != null && !c.user.guest) l.add(c.user);
		}
		l.sort((a, b) -> a.id == owner.id ? -1 : b.id == owner.id ? 1 : b.richLevel - a.richLevel);
		return l;
	}

	/** Sends m (a JSONObject or its text) unless the connection is closing meanwhile. */
	static void send(WebSocket ws, Object m) {
		try {
			if (ws.isOpen()) ws.send(m.toString());
		} catch (RuntimeException e) {
			System.out.println("[backend] room socket: " + e);
		}
	}

	void send(JSONObject m) {
		String s = m.toString();
		for (Conn c : conns) send(c.ws, s);
	}

	/** Sends m to everyone in the room but those who shielded the user from. */
	void sendFrom(long from, JSONObject m) {
		String s = m.toString();
		for (Conn c : conns) {
			if (!c.shielded.contains(from)) send(c.ws, s);
		}
	}
}
