/*
 * Keeps group rooms only in memory, seeded at construction from the store's "groups" list. handle
 * routes each stanza from a session: iqs go to iq and groupJoin, which answer with built XML or
 * throw Fail codes; presence joins or leaves a room; groupchat bodies from members go to say.
 * Members (ids) decide who may join and speak, while occupants (live sessions) decide who receives
 * reflected messages and presence. Each group keeps at most MAX_HISTORY lines, which join replays
 * and history pages through. An accepted application adds a member and posts a msgtype 10 notice,
 * and the owner quitting removes the whole group.
 */
package com.galmeto.server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Store.User;
import com.galmeto.server.XmppServer.Session;

/**
 * The group service muc.t.chat.example of the XMPP side: rooms gid@muc.t.chat.example (nick = user id) that
 * only members join, with history (jabber:x:delay), groupchat reflected to every occupant with a
 * &lt;timestamp&gt; added to the body, system notices (msgtype 10), kick, configuration, and the app's own
 * iqs: create, apply/accept/deny/pending/quit, joined groups, room info, search, recommend, members, history,
 * read mark, push type and group nick (tools/xmpp_protocol.md section 5). Seed groups come from seed.json "groups".
 */
final class Muc {

	static final String NS = "http://jabber.org/protocol/", USER = NS + "muc#user", JOIN = NS + "muc#groupjoin";
	static final int MAX_MEMBERS = 100, MAX_CREATED = 5, MAX_JOINED = 50, MAX_HISTORY = 500, PAGE = 10;

	static final class Line {
		final long from, time;
		final String body;

		Line(long from, String body, long time) {
			this.from = from;
			this.body = body;
			this.time = time;
		}
	}

	static final class Group {
		long id, owner, created;
		String name = "", desc = "", portrait = "";
		/** Owner first. */
		final Set<Long> members = new LinkedHashSet<>();
		/** Pending applications: user id → {nick, desc, date}. */
		final Map<Long, String[]> applications = new LinkedHashMap<>();
		final List<Line> history = new ArrayList<>();
		final Map<Long, Integer> pushTypes = new HashMap<>();
		final Map<Long, String> nicks = new HashMap<>();
		final Set<Session> occupants = new LinkedHashSet<>();

		String jid() {
			return id + "@" + XmppServer.MUC;
		}
	}

	private final XmppServer xmpp;
	private final Store store;
	final Map<Long, Group> groups = new LinkedHashMap<>();
	private long nextId = 100001;

	Muc(XmppServer xmpp) throws Exception {
		this.xmpp = xmpp;
		this.store = xmpp.store;
		JSONArray a = store.list("groups");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Group g = add(o.getLong("groupId"), o.getLong("owner"), o.getString("name"), o.optString("desc"), o.optString("portrait"));
			JSONArray m = o.optJSONArray("members");
			for (int j = 0; m != null && j < m.length(); j++) g.members.add(m.getLong(j));
		}
	}

	private Group add(long id, long owner, String name, String desc, String portrait) {
		Group g = new Group();
		g.id = id;
		nextId = Math.max(nextId, id + 1);
		g.owner = owner;
		g.created = System.currentTimeMillis();
		g.name = name;
		g.desc = desc == null ? "" : desc;
		g.portrait = portrait == null ? "" : portrait.startsWith("/") ? xmpp.base + portrait : portrait;
		g.members.add(owner);
		groups.put(g.id, g);
		return g;
	}

	/** A numeric id, 0 when s is not one. */
	static long id(String s) {
		return s != null && s.matches("\\d{1,18}") ? Long.parseLong(s) : 0;
	}

	void handle(Session s, Xml x) {
		String node = Xml.node(x.attr("to")), type = x.attr("type");
		if (x.name.equals("iq") && ("get".equals(type) || "set".equals(type))) {
			if (x.kids.isEmpty()) throw new Fail(400);
			s.send(XmppServer.result(x, iq(s, x, x.kids.get(0), node)));
		} else if (x.name.equals("presence")) {
			Group g = groups.get(id(node));
			if ("unavailable".equals(type)) {
				if (g != null) leave(g, s);
			} else if (type == null) {
				if (g == null) throw new Fail(404);
				if (!g.members.contains(s.uid)) throw new Fail(407);
				join(g, s, x.child("x", NS + "muc"), Xml.resource(x.attr("to")));
			}
		} else if (x.name.equals("message") && "groupchat".equals(type) && x.child("body", null) != null) {
			Group g = groups.get(id(node));
			if (g != null && g.members.contains(s.uid)) {
				say(g, s.uid, x.childText("body"), x.attr("id"));
			} else {
				x.attrs.put("to", (g == null ? node + "@" + XmppServer.MUC : g.jid()) + "/" + s.uid);
				s.send(XmppServer.error(x, g == null ? 404 : 403, x.child("body", null).toString()));
			}
		}
	}

	/** An iq to the service, the room agent or a room; returns the result's payload. */
	private String iq(Session s, Xml x, Xml q, String node) {
		String ns = q.ns;
		boolean set = "set".equals(x.attr("type"));
		if (ns.equals(NS + "muc#searchgroup")) return search(s.uid, node);
		if (ns.equals(NS + "disco#items")) return node == null ? joined(q, s.uid) : "<query xmlns='" + ns + "'/>";
		if ("roomagent".equals(node) && ns.equals(NS + "muc#unique")) return create(s.uid, q);
		if ("roomagent".equals(node) && ns.equals(NS + "muc#recommend")) return recommend(s.uid, q);
		Group g = node == null ? null : groups.get(id(node));
		if (ns.equals(JOIN)) return groupJoin(s, g, q);
		if (g == null) throw new Fail(node == null ? 503 : 404);
		boolean member = g.members.contains(s.uid);
		if (ns.equals(NS + "disco#roominfo")) return info(g, s.uid);
		if (ns.equals(NS + "muc#roommembers")) {
			StringBuilder sb = new StringBuilder("<query xmlns='" + ns + "'>");
			for (long m : g.members) sb.append("<item jid='").append(m).append('@').append(XmppServer.DOMAIN).append("' affiliation='").append(m == g.owner ? "owner" : "member").append("'/>");
			return sb.append("</query>").toString();
		}
		if (!member) throw new Fail(403);
		Xml item = q.child("item", null);
		switch (ns.substring(NS.length())) {
			case "muc#refreshmessage":
				return history(g, q);
			case "muc#receviedmessage":
				return "<query xmlns='" + ns + "'/>";
			case "muc#alterpushtype":
				g.pushTypes.put(s.uid, item == null ? 0 : (int) id(item.attr("pushtype")));
				return null;
			case "muc#alternickname":
				String nick = item == null || item.attr("nick") == null ? "" : item.attr("nick").trim();
				if (nick.isEmpty()) g.nicks.remove(s.uid);
				else g.nicks.put(s.uid, nick);
				for (Session o : g.occupants) {
					if (o != s) XmppServer.send(o, "message", "type='headline' from='" + g.jid() + "/" + s.uid + "'", "<x xmlns='" + USER
							+ "'><item nick='" + Xml.esc(nick(g, s.uid)) + "'/><status code='112'/></x>");
				}
				return null;
			case "muc#admin":
				if (!set || item == null || !"none".equals(item.attr("role"))) throw new Fail(501);
				if (g.owner != s.uid) throw new Fail(403);
				long uid = id(item.attr("nick"));
				if (!g.members.contains(uid)) throw new Fail(404);
				if (uid == g.owner) throw new Fail(405);
				String reason = item.childText("reason");
				g.members.remove(uid);
				out(g, uid, s.uid, reason == null || reason.isEmpty() ? "kick" : reason);
				notice(g, uid, "kick", s.uid);
				return null;
			case "muc#owner":
				if (g.owner != s.uid) throw new Fail(403);
				return set ? configure(g, q.child("x", "jabber:x:data")) : "<query xmlns='" + ns + "'><x xmlns='jabber:x:data' type='form'>"
						+ "<field var='FORM_TYPE' type='hidden'><value>" + NS + "muc#roomconfig</value></field>" + field("roomname", g.name)
						+ field("roomdesc", g.desc) + field("roomportrait", g.portrait) + "</x></query>";
			default:
				throw new Fail(503);
		}
	}

	/** The join-application flow (node join, ok, deny, query, quit). */
	private String groupJoin(Session s, Group g, Xml q) {
		String act = q.attr("node") == null ? "" : q.attr("node");
		if (g == null) throw new Fail(-9);
		Xml item = q.child("item", null);
		String done = "<query xmlns='" + JOIN + "' node='" + Xml.esc(act) + "'/>";
		switch (act) {
			case "join":
				if (g.members.contains(s.uid)) return done;
				if (g.members.size() >= MAX_MEMBERS) throw new Fail(-8);
				if (joinedCount(s.uid) >= MAX_JOINED) throw new Fail(405);
				String nick = item == null || item.attr("nick") == null || item.attr("nick").trim().isEmpty() ? store.user(s.uid).nickname : item.attr("nick").trim();
				String[] app = {nick, item == null || item.attr("desc") == null ? "" : item.attr("desc"), String.valueOf(System.currentTimeMillis())};
				g.applications.put(s.uid, app);
				xmpp.sendTo(g.owner, "message", "type='headline' from='" + g.jid() + "'", "<x xmlns='jabber:x:muc#groupjoin'" + application(s.uid, app) + "/>");
				return done;
			case "ok":
			case "deny":
				if (g.owner != s.uid) throw new Fail(403);
				long uid = id(Xml.node(item == null ? null : item.attr("application")));
				if (!g.applications.containsKey(uid)) throw new Fail(-9);
				if (act.equals("ok") && g.members.size() >= MAX_MEMBERS) throw new Fail(-8);
				g.applications.remove(uid);
				if (act.equals("ok")) {
					g.members.add(uid);
					notice(g, uid, "in", s.uid);
				}
				xmpp.sendTo(uid, "message", "type='headline' from='" + g.jid() + "'", "<x xmlns='jabber:x:muc#groupjoin' result='" + act + "'/>");
				return done;
			case "query":
				if (g.owner != s.uid) throw new Fail(403);
				StringBuilder sb = new StringBuilder("<query xmlns='" + JOIN + "' node='query'>");
				for (Map.Entry<Long, String[]> e : g.applications.entrySet()) sb.append("<item").append(application(e.getKey(), e.getValue())).append("/>");
				return sb.append("</query>").toString();
			case "quit":
				if (!g.members.contains(s.uid)) throw new Fail(-9);
				if (g.owner == s.uid) {
					destroy(g);
				} else {
					g.members.remove(s.uid);
					out(g, s.uid, s.uid, "quit");
					notice(g, s.uid, "quit", s.uid);
				}
				return done;
			default:
				throw new Fail(501);
		}
	}

	private static String application(long uid, String[] app) {
		return " application='" + uid + "@" + XmppServer.DOMAIN + "' desc='" + Xml.esc(app[1]) + "' nick='" + Xml.esc(app[0]) + "' date='" + app[2] + "'";
	}

	private String create(long uid, Xml q) {
		String name = q.childText("name") == null ? "" : q.childText("name").trim();
		if (name.isEmpty()) throw new Fail(400);
		if (createdCount(uid) >= MAX_CREATED || joinedCount(uid) >= MAX_JOINED) throw new Fail(405);
		Group g = add(nextId, uid, name, q.childText("desc"), q.childText("portrait"));
		return "<unique xmlns='" + NS + "muc#unique' stamp='" + g.created + "'>" + g.jid() + "</unique>";
	}

	/** The groups of the user named in &lt;item userid/&gt; (else the asker), with the asker's counts. */
	private String joined(Xml q, long asker) {
		Xml item = q.child("item", null);
		long uid = item != null && id(item.attr("userid")) != 0 ? id(item.attr("userid")) : asker;
		int created = createdCount(uid), joined = joinedCount(uid);
		StringBuilder sb = new StringBuilder("<query xmlns='" + NS + "disco#items'><info canCreateCount='" + Math.max(0, MAX_CREATED - created)
				+ "' createdCount='" + created + "' joinedCount='" + joined + "' canJoinCount='" + Math.max(0, MAX_JOINED - joined) + "'/>");
		for (Group g : groups.values()) {
			if (!g.members.contains(uid)) continue;
			sb.append("<item jid='").append(g.jid()).append("' id='").append(g.id).append("' name='").append(Xml.esc(g.name))
					.append("' desc='").append(Xml.esc(g.desc)).append("' portrait='").append(Xml.esc(g.portrait)).append("' createuserid='")
					.append(g.owner).append("' date='").append(g.created).append("' max='").append(MAX_MEMBERS).append("' count='")
					.append(g.members.size()).append("'/>");
		}
		return sb.append("</query>").toString();
	}

	private String info(Group g, long uid) {
		StringBuilder sb = new StringBuilder("<query xmlns='" + NS + "disco#roominfo'><identity name='" + Xml.esc(g.name) + "' portrait='"
				+ Xml.esc(g.portrait) + "' desc='" + Xml.esc(g.desc) + "' affiliation='" + (g.owner == uid ? "owner" : g.members.contains(uid) ? "member" : "none")
				+ "' max='" + MAX_MEMBERS + "' count='" + g.members.size() + "' createuserid='" + g.owner + "'/>");
		for (long m : g.members) sb.append("<member var='").append(m).append("'/>");
		Integer push = g.pushTypes.get(uid);
		return sb.append("<pushtype var='").append(push == null ? 0 : push).append("'/><hasnewnick var='").append(g.nicks.containsKey(uid) ? 1 : 0)
				.append("'/></query>").toString();
	}

	/** Groups whose id is the keyword or whose name holds it; "mygroup" for the asker's own. */
	private String search(long uid, String keyword) {
		String k = keyword == null ? "" : keyword.toLowerCase();
		StringBuilder sb = new StringBuilder();
		for (Group g : groups.values()) {
			if (k.isEmpty() || !String.valueOf(g.id).equals(k) && !g.name.toLowerCase().contains(k)) continue;
			sb.append("<identity roomid='").append(g.id).append("' roomname='").append(Xml.esc(g.name)).append("' portrait='")
					.append(Xml.esc(g.portrait)).append("' section='").append(g.members.contains(uid) ? "mygroup" : "group").append("'/>");
		}
		if (sb.length() == 0) throw new Fail(404);
		return "<query xmlns='" + NS + "muc#searchgroup'>" + sb + "</query>";
	}

	/** Groups the asker is not in, the largest first, PAGE per page (pagenum from 1). */
	private String recommend(long uid, Xml q) {
		List<Group> l = new ArrayList<>();
		for (Group g : groups.values()) {
			if (!g.members.contains(uid)) l.add(g);
		}
		l.sort((a, b) -> b.members.size() - a.members.size());
		int from = (int) Math.max(0, (Math.max(1, id(q.childText("pagenum") == null ? null : q.childText("pagenum").trim())) - 1) * PAGE);
		StringBuilder sb = new StringBuilder("<query xmlns='" + NS + "muc#recommend'><recommendGroups>");
		for (Group g : l.subList(Math.min(from, l.size()), Math.min(l.size(), from + PAGE))) {
			sb.append("<recommendGroup room_id='").append(g.id).append("' room_name='").append(Xml.esc(g.name)).append("' room_portrait='")
					.append(Xml.esc(g.portrait)).append("'/>");
		}
		return sb.append("</recommendGroups></query>").toString();
	}

	/** The newest maxstanzas messages older than since (ms; none = the newest). */
	private String history(Group g, Xml q) {
		long since = q.attr("since") == null || id(q.attr("since")) == 0 ? Long.MAX_VALUE : id(q.attr("since"));
		int max = q.attr("maxstanzas") == null ? 20 : (int) id(q.attr("maxstanzas"));
		StringBuilder sb = new StringBuilder();
		for (int i = g.history.size() - 1, n = 0; i >= 0 && n < max; i--) {
			Line l = g.history.get(i);
			if (l.time >= since) continue;
			n++;
			sb.insert(0, "<message from='" + g.jid() + "' to='" + l.from + "@" + XmppServer.DOMAIN + "' nickname='" + Xml.esc(nick(g, l.from))
					+ "' body='" + Xml.esc(l.body) + "' timestamp='" + l.time + "'/>");
		}
		return "<query xmlns='" + NS + "muc#refreshmessage'>" + sb + "</query>";
	}

	private String configure(Group g, Xml form) {
		for (int i = 0; form != null && i < form.kids.size(); i++) {
			Xml f = form.kids.get(i);
			String v = f.childText("value"), var = String.valueOf(f.attr("var"));
			if (v == null || v.trim().isEmpty()) continue;
			if (var.equals("muc#roomconfig_roomname")) g.name = v.trim();
			else if (var.equals("muc#roomconfig_roomdesc")) g.desc = v;
			else if (var.equals("muc#roomconfig_roomportrait")) g.portrait = v;
		}
		for (Session o : g.occupants) XmppServer.send(o, "message", "type='groupchat' from='" + g.jid() + "'", "<x xmlns='" + USER + "'><status code='104'/></x>");
		return null;
	}

	private static String field(String name, String value) {
		return "<field var='muc#roomconfig_" + name + "' type='text-single'><value>" + Xml.esc(value) + "</value></field>";
	}

	private void join(Group g, Session s, Xml mucX, String nick) {
		boolean first = !occupant(g, s.uid);
		g.occupants.add(s);
		Set<Long> seen = new HashSet<>();
		for (Session o : g.occupants) {
			if (o.uid != s.uid && seen.add(o.uid)) XmppServer.send(s, "presence", "from='" + g.jid() + "/" + o.uid + "'", item(g, o.uid, ""));
			if (o.uid != s.uid && first) XmppServer.send(o, "presence", "from='" + g.jid() + "/" + s.uid + "'", item(g, s.uid, ""));
		}
		XmppServer.send(s, "presence", "from='" + g.jid() + "/" + Xml.esc(nick == null ? String.valueOf(s.uid) : nick) + "'", item(g, s.uid, "<status code='110'/>"));
		Xml h = mucX == null ? null : mucX.child("history", null);
		int max = h == null || h.attr("maxstanzas") == null ? 20 : (int) id(h.attr("maxstanzas"));
		long since = 0;
		if (h != null && h.attr("since") != null) {
			try {
				since = Instant.parse(h.attr("since")).toEpochMilli();
			} catch (RuntimeException e) {
				since = 0;
			}
		} else if (h != null && h.attr("seconds") != null) {
			since = System.currentTimeMillis() - id(h.attr("seconds")) * 1000;
		}
		List<Line> replay = new ArrayList<>();
		for (int i = g.history.size() - 1; i >= 0 && replay.size() < max && g.history.get(i).time > since; i--) replay.add(g.history.get(i));
		Collections.reverse(replay);
		for (Line l : replay) {
			XmppServer.send(s, "message", "type='groupchat' from='" + g.jid() + "/" + l.from + "'", "<body>" + Xml.esc(l.body)
					+ "</body><x xmlns='jabber:x:delay' from='" + g.jid() + "' stamp='" + XmppServer.stamp(l.time) + "'/>");
		}
	}

	private String item(Group g, long uid, String status) {
		return "<x xmlns='" + USER + "'><item affiliation='" + (g.owner == uid ? "owner" : "member") + "' role='" + (g.owner == uid ? "moderator" : "participant")
				+ "'/>" + status + "</x>";
	}

	private boolean occupant(Group g, long uid) {
		for (Session o : g.occupants) {
			if (o.uid == uid) return true;
		}
		return false;
	}

	private void leave(Group g, Session s) {
		if (!g.occupants.remove(s) || occupant(g, s.uid)) return;
		for (Session o : g.occupants) {
			XmppServer.send(o, "presence", "type='unavailable' from='" + g.jid() + "/" + s.uid + "'", "<x xmlns='" + USER + "'><item affiliation='"
					+ (g.members.contains(s.uid) ? "member" : "none") + "' role='none'/></x>");
		}
	}

	/** A closed session leaves every room. */
	void gone(Session s) {
		for (Group g : groups.values()) leave(g, s);
	}

	/** Removes a kicked or quitting member from the room: presence unavailable with status 307, the actor and the reason. */
	private void out(Group g, long uid, long actor, String reason) {
		for (Session o : g.occupants) {
			XmppServer.send(o, "presence", "type='unavailable' from='" + g.jid() + "/" + uid + "'", "<x xmlns='" + USER + "'><item affiliation='none' role='none'><actor jid='"
					+ actor + "@" + XmppServer.DOMAIN + "'/><reason>" + Xml.esc(reason) + "</reason></item><status code='307'/></x>");
		}
		g.occupants.removeIf(o -> o.uid == uid);
	}

	/** The owner quits: members hear a destroy notice and get the destroy from gid@muc/owner; the group is gone. */
	private void destroy(Group g) {
		notice(g, g.owner, "destroy", g.owner);
		for (long m : g.members) {
			xmpp.sendTo(m, "presence", "type='unavailable' from='" + g.jid() + "/" + g.owner + "'", "<x xmlns='" + USER
					+ "'><item affiliation='none' role='none'/><destroy jid='" + g.jid() + "'><reason>destroy</reason></destroy></x>");
		}
		groups.remove(g.id);
	}

	/** A system notice (msgtype 10) about uid: in, kick, quit or destroy, by actor. */
	private void notice(Group g, long uid, String reason, long actor) {
		say(g, uid, "<msgtype>10</msgtype><msgid>" + UUID.randomUUID() + "</msgid><name>" + Xml.esc(nick(g, uid)) + "</name><reason>" + reason
				+ "</reason><actor>" + actor + "</actor>", null);
	}

	/** Keeps a group message (adding its timestamp) and reflects it to every occupant, the sender too. */
	private void say(Group g, long from, String body, String id) {
		long now = System.currentTimeMillis();
		if (!body.contains("<timestamp>")) body += "<timestamp>" + now + "</timestamp>";
		g.history.add(new Line(from, body, now));
		if (g.history.size() > MAX_HISTORY) g.history.remove(0);
		for (Session o : g.occupants) {
			XmppServer.send(o, "message", "type='groupchat' from='" + g.jid() + "/" + from + "'" + (id == null ? "" : " id='" + Xml.esc(id) + "'"),
					"<body>" + Xml.esc(body) + "</body>");
		}
	}

	/** The member's nick in the group, else the user's nickname. */
	private String nick(Group g, long uid) {
		if (g.nicks.containsKey(uid)) return g.nicks.get(uid);
		User u = store.user(uid);
		return u == null ? String.valueOf(uid) : u.nickname;
	}

	/** The user's group nicks as the vCard field groupnicks: {"gid":"nick"}. */
	String nicks(long uid) {
		JSONObject o = new JSONObject();
		try {
			for (Group g : groups.values()) {
				if (g.nicks.containsKey(uid)) o.put(String.valueOf(g.id), g.nicks.get(uid));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o.toString();
	}

	private int createdCount(long uid) {
		int n = 0;
		for (Group g : groups.values()) {
			if (g.owner == uid) n++;
		}
		return n;
	}

	private int joinedCount(long uid) {
		int n = 0;
		for (Group g : groups.values()) {
			if (g.members.contains(uid)) n++;
		}
		return n;
	}
}
