package com.galmeto.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import com.galmeto.server.Api.Fail;
import com.galmeto.server.Store.User;

/**
 * The XMPP side on port P+1, for what the app's Smack 3.2.1 client sends (tools/xmpp_protocol.md): STARTTLS
 * with a self-signed certificate, non-SASL auth (jabber:iq:auth, plain or digest) with user id = username and
 * the HTTP token = password, roster from the follow graph, vCards from the user store, ping, private messages
 * routed to full JIDs (kept while the user has no session, delivered on sign-in), and the group service
 * (see {@link Muc}). Everything runs under the store's lock.
 */
public final class XmppServer implements Backend.Part {

	static final String DOMAIN = "t.chat.example", MUC = "muc." + DOMAIN;

	Store store;
	/** http://127.0.0.1:P: the prefix of the picture paths handed out. */
	String base;
	private Muc muc;
	private ServerSocket socket;
	private SSLContext tls;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-xmpp");
		t.setDaemon(true);
		return t;
	});
	private final Set<Session> open = ConcurrentHashMap.newKeySet();
	/** Signed-in sessions by full JID. */
	private final Map<String, Session> sessions = new HashMap<>();
	/** Private messages for users with no session: user id → stanzas. */
	private final Map<Long, List<Xml>> offline = new HashMap<>();

	/** One client connection; uid and jid are set once it signed in. */
	static final class Session {
		Socket socket;
		InputStream in;
		OutputStream out;
		String streamId;
		long uid;
		String jid;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			in = socket.getInputStream();
			out = socket.getOutputStream();
		}

		synchronized void send(String s) {
			try {
				out.write(s.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	@Override
	public void start(Backend backend, int port) throws Exception {
		store = backend.store;
		base = "http://127.0.0.1:" + backend.port();
		synchronized (store) {
			muc = new Muc(this);
		}
		tls = SelfSigned.context(DOMAIN);
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket c = socket.accept();
					pool.execute(() -> serve(c));
				} catch (IOException e) {
					if (!socket.isClosed()) e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Session s : open) s.close();
		pool.shutdownNow();
	}

	private void serve(Socket c) {
		Session s = null;
		try {
			s = new Session(c);
			open.add(s);
			while (stream(s)) {
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s.socket, c.getInetAddress().getHostAddress(), c.getPort(), true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				s.socket = ssl;
				s.in = ssl.getInputStream();
				s.out = ssl.getOutputStream();
			}
		} catch (Exception e) {
			// the client went away or sent what is not XML
		} finally {
			if (s != null) {
				s.close();
				open.remove(s);
				synchronized (store) {
					if (s.jid != null && sessions.get(s.jid) == s) sessions.remove(s.jid);
					muc.gone(s);
				}
			} else {
				try {
					c.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
		}
	}

	/** Reads one XML stream; true when the client asked for TLS, after which the stream starts again over it. */
	private boolean stream(Session s) throws Exception {
		XmlPullParser p = new MXParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new InputStreamReader(s.in, StandardCharsets.UTF_8));
		boolean secure = s.socket instanceof SSLSocket;
		for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG && p.getDepth() == 1) {
				s.streamId = store.hex(8);
				s.send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
						+ s.streamId + "' from='" + DOMAIN + "' version='1.0'><stream:features>"
						+ (secure ? "" : "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>")
						+ "<auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>");
			} else if (e == XmlPullParser.START_TAG) {
				Xml x = Xml.read(p);
				if (x.name.equals("starttls") && !secure) {
					s.send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
					return true;
				}
				synchronized (store) {
					handle(s, x);
				}
			} else if (e == XmlPullParser.END_TAG && p.getDepth() == 1) {
				s.send("</stream:stream>");
				return false;
			}
		}
		return false;
	}

	private void handle(Session s, Xml x) throws Exception {
		if (s.jid == null) {
			String type = x.attr("type");
			if (x.name.equals("iq") && x.child("query", "jabber:iq:auth") != null) auth(s, x);
			else if (x.name.equals("iq") && ("get".equals(type) || "set".equals(type))) s.send(error(x, 401));
			return;
		}
		x.attrs.put("from", s.jid);
		String to = x.attr("to"), domain = Xml.domain(to), type = x.attr("type");
		boolean ask = x.name.equals("iq") && ("get".equals(type) || "set".equals(type));
		try {
			if (MUC.equals(domain)) {
				muc.handle(s, x);
			} else if (domain == null || DOMAIN.equals(domain) && Xml.node(to) == null) {
				if (ask) s.send(result(x, server(s, x)));
			} else if (DOMAIN.equals(domain)) {
				user(s, x, ask);
			} else if (ask) {
				throw new Fail(404);
			}
		} catch (Fail f) {
			if (ask || x.name.equals("presence") && type == null) s.send(error(x, f.code));
		}
	}

	/** jabber:iq:auth: the fields asked for, then user id and token (or its digest with the stream id). */
	private void auth(Session s, Xml x) throws Exception {
		Xml q = x.child("query", "jabber:iq:auth");
		String name = q.childText("username");
		if ("get".equals(x.attr("type"))) {
			s.send(result(x, "<query xmlns='jabber:iq:auth'><username>" + Xml.esc(name == null ? "" : name)
					+ "</username><password/><digest/><resource/></query>"));
			return;
		}
		User u = store.user(Muc.id(name));
		String pw = q.childText("password"), digest = q.childText("digest"), res = q.childText("resource");
		boolean ok = false;
		for (Map.Entry<String, Long> t : store.tokens.entrySet()) {
			if (u != null && t.getValue() == u.id && (t.getKey().equals(pw) || digest != null && digest.equalsIgnoreCase(sha1(s.streamId + t.getKey())))) ok = true;
		}
		if (!ok) {
			s.send(error(x, 401));
			return;
		}
		s.uid = u.id;
		s.jid = u.id + "@" + DOMAIN + "/" + (res == null || res.isEmpty() ? "smack" : res);
		Session old = sessions.put(s.jid, s);
		if (old != null) {
			old.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
			old.close();
		}
		s.send("<iq type='result' id='" + Xml.esc(x.attr("id")) + "' to='" + Xml.esc(s.jid) + "'/>");
		List<Xml> kept = offline.remove(u.id);
		for (int i = 0; kept != null && i < kept.size(); i++) {
			kept.get(i).attrs.put("to", s.jid);
			s.send(kept.get(i).toString());
		}
	}

	/** An iq to the server itself: roster, own vCard, ping, session. Returns the result's payload. */
	private String server(Session s, Xml x) {
		String ns = x.payloadNs();
		if (ns.equals("jabber:iq:roster")) return "set".equals(x.attr("type")) ? null : roster(s.uid);
		if (ns.equals("vcard-temp")) return vcard(s.uid);
		if (ns.equals("urn:xmpp:ping") || ns.equals("urn:ietf:params:xml:ns:xmpp-session")) return null;
		throw new Fail(503);
	}

	/** A stanza to uid@DOMAIN[/resource]: vCard iqs are answered here, the rest goes to the user's sessions. */
	private void user(Session s, Xml x, boolean ask) {
		String to = x.attr("to");
		if (ask && x.payloadNs().equals("vcard-temp")) {
			if (!"get".equals(x.attr("type"))) throw new Fail(403);
			s.send(result(x, vcard(Muc.id(Xml.node(to)))));
			return;
		}
		if (x.name.equals("presence")) return;
		Session exact = sessions.get(to);
		if (x.name.equals("iq")) {
			if (exact != null) exact.send(x.toString());
			else if (ask) throw new Fail(503);
			return;
		}
		List<Session> ts = exact != null ? Collections.singletonList(exact) : sessions(Muc.id(Xml.node(to)));
		for (Session t : ts) t.send(x.toString());
		String type = x.attr("type");
		if (ts.isEmpty() && x.child("body", null) != null && !"error".equals(type) && !"groupchat".equals(type) && !"headline".equals(type)) {
			User u = store.user(Muc.id(Xml.node(to)));
			if (u == null) throw new Fail(404);
			Xml delay = new Xml("x", "jabber:x:delay");
			delay.attrs.put("from", DOMAIN);
			delay.attrs.put("stamp", stamp(System.currentTimeMillis()));
			x.kids.add(delay);
			offline.computeIfAbsent(u.id, k -> new ArrayList<>()).add(x);
		}
	}

	/** Whether the user has a signed-in session. */
	public boolean online(long uid) {
		synchronized (store) {
			return !sessions(uid).isEmpty();
		}
	}

	/** A private chat message from one user (on another device) to the signed-in sessions of another. */
	public void chat(long from, long to, String body) {
		synchronized (store) {
			sendTo(to, "message", "from='" + from + "@" + DOMAIN + "/mobile' type='chat'", "<body>" + Xml.esc(body) + "</body>");
		}
	}

	/** Closes the user's connections, as a network that drops would. */
	public void drop(long uid) {
		synchronized (store) {
			for (Session s : sessions(uid)) s.close();
		}
	}

	/** The group's members, owner first (none when there is no such group). */
	public List<Long> members(long groupId) {
		synchronized (store) {
			Muc.Group g = muc.groups.get(groupId);
			return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
		}
	}

	/** The id of the newest group of that name, 0 when there is none. */
	public long groupNamed(String name) {
		synchronized (store) {
			long id = 0;
			for (Muc.Group g : muc.groups.values()) {
				if (g.name.equals(name)) id = g.id;
			}
			return id;
		}
	}

	/** A member's settings in the group: its push type and nick ("0/" when unset). */
	public String settings(long groupId, long uid) {
		synchronized (store) {
			Muc.Group g = muc.groups.get(groupId);
			Integer push = g == null ? null : g.pushTypes.get(uid);
			return (push == null ? 0 : push) + "/" + (g == null || g.nicks.get(uid) == null ? "" : g.nicks.get(uid));
		}
	}

	/** Every signed-in session of the user. */
	List<Session> sessions(long uid) {
		List<Session> l = new ArrayList<>();
		for (Session s : sessions.values()) {
			if (s.uid == uid) l.add(s);
		}
		return l;
	}

	/** Sends the stanza (name, attributes but to, inner XML or null) to each session of the user, addressed to its full JID. */
	void sendTo(long uid, String name, String attrs, String inner) {
		for (Session s : sessions(uid)) send(s, name, attrs, inner);
	}

	static void send(Session s, String name, String attrs, String inner) {
		s.send("<" + name + " to='" + Xml.esc(s.jid) + "' " + attrs + (inner == null ? "/>" : ">" + inner + "</" + name + ">"));
	}

	/** Friends (subscription both) are mutual follows; one-way follows are to/from. */
	private String roster(long uid) {
		User me = store.user(uid);
		StringBuilder q = new StringBuilder("<query xmlns='jabber:iq:roster'>");
		for (User o : store.users.values()) {
			boolean to = me.follows.contains(o.id), from = o.follows.contains(me.id);
			if (o == me || !to && !from) continue;
			q.append("<item jid='").append(o.id).append('@').append(DOMAIN).append("' name='").append(Xml.esc(o.nickname))
					.append("' subscription='").append(to && from ? "both" : to ? "to" : "from").append("'/>");
		}
		return q.append("</query>").toString();
	}

	/** The fields ChatUserInfo reads with VCard.getField; the avatar is pp_prefix + pp_128. */
	private String vcard(long uid) {
		User u = store.user(uid);
		if (u == null) throw new Fail(404);
		String p = u.portrait == null ? "" : u.portrait;
		return "<vCard xmlns='vcard-temp'><userid>" + u.id + "</userid><nickname>" + Xml.esc(u.nickname) + "</nickname><gender>" + u.gender
				+ "</gender><actorLevel>" + u.actorLevel + "</actorLevel><richLevel>" + u.richLevel + "</richLevel><pp_prefix>"
				+ Xml.esc(p.startsWith("/") ? base : "") + "</pp_prefix><pp_128>" + Xml.esc(p) + "</pp_128><groupnicks>"
				+ Xml.esc(muc.nicks(uid)) + "</groupnicks></vCard>";
	}

	/** A result iq answering x, with the payload (or none). */
	static String result(Xml x, String payload) {
		return "<iq type='result'" + reply(x) + (payload == null ? "/>" : ">" + payload + "</iq>");
	}

	/** An error answering x (same element, from and to swapped); the client reads the code. */
	static String error(Xml x, int code) {
		return error(x, code, "");
	}

	/** The same with inner XML (such as the refused body) before the error element. */
	static String error(Xml x, int code, String inner) {
		String cond = code == 400 ? "bad-request" : code == 401 ? "not-authorized" : code == 403 ? "forbidden" : code == 404 ? "item-not-found"
				: code == 405 ? "not-allowed" : code == 407 ? "registration-required" : code == 501 ? "feature-not-implemented"
				: code == 503 ? "service-unavailable" : "undefined-condition";
		return "<" + x.name + " type='error'" + reply(x) + ">" + inner + "<error code='" + code + "' type='" + (code == 401 || code == 407 ? "auth" : "cancel")
				+ "'><" + cond + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></" + x.name + ">";
	}

	private static String reply(Xml x) {
		return (x.attr("id") == null ? "" : " id='" + Xml.esc(x.attr("id")) + "'") + (x.attr("from") == null ? "" : " to='" + Xml.esc(x.attr("from")) + "'")
				+ (x.attr("to") == null ? "" : " from='" + Xml.esc(x.attr("to")) + "'");
	}

	/** A jabber:x:delay stamp (UTC, seconds). */
	static String stamp(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(ms));
	}

	private static String sha1(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
