package com.galmeto.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement backend: one HTTP server on 127.0.0.1:P for every host the app calls (the app's
 * server setting, system property meshow.server=127.0.0.1:P, sends them all here), P+1 for XMPP and
 * P+2 for the room WebSocket. Tests and the start command call {@link #start()} and {@link #stop()}.
 */
public final class Backend {

	/** A server started beside the HTTP one on port P + offset, sharing the store. */
	public interface Part {
		void start(Backend backend, int port) throws Exception;

		void stop();
	}

	/**
	 * The parts started with the backend when their classes exist: class name (a Part with a
	 * no-argument constructor) and port offset.
	 */
	static final String[][] PARTS = {
			{"com.galmeto.server.XmppServer", "1"},
			{"com.galmeto.server.RoomServer", "2"},
	};

	public static final String PROPERTY = "meshow.server";

	public final Store store = new Store();
	public final Api api = new Api(store);
	private Http http;
	private final List<Part> parts = new ArrayList<>();

	private Backend() {
	}

	/** Starts on free loopback ports and points the app's server setting here. */
	public static Backend start() throws Exception {
		Backend b = new Backend();
		for (int attempt = 0; b.http == null; attempt++) {
			Http h = new Http(0);
			if (free(h.port() + 1) && free(h.port() + 2)) {
				b.http = h;
			} else {
				h.stop();
				if (attempt > 50) throw new IOException("no free port triple");
			}
		}
		b.routes();
		b.http.start();
		for (String[] p : PARTS) {
			Class<?> c;
			try {
				c = Class.forName(p[0]);
			} catch (ClassNotFoundException e) {
				continue;
			}
			Part part = (Part) c.getDeclaredConstructor().newInstance();
			part.start(b, b.port() + Integer.parseInt(p[1]));
			b.parts.add(part);
		}
		System.setProperty(PROPERTY, "127.0.0.1:" + b.port());
		System.out.println("[backend] serving on 127.0.0.1:" + b.port());
		return b;
	}

	private static boolean free(int port) {
		try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void routes() {
		Hosts hosts = new Hosts(this);
		http.route("/meShow/entrance", api::entrance);
		http.route("/app/entrance", api::entrance);
		http.route("/api8/", api::entrance);
		http.route("/CDN/output/", api::cdn);
		hosts.routes(http);
		http.route("/APP/", CoreOps::page);
		http.route("/video/", CoreOps::plansPage);
		http.route("/", x -> {
			if (x.param("roomId") != null) hosts.roomAddress(x);
			else if ("POST".equals(x.method) && x.header("content-type") != null && x.header("content-type").startsWith("multipart/")) FileOps.upload(store, x);
			else if (!FileOps.download(store, x)) x.send(404, "text/plain", ("not found: " + x.path).getBytes("UTF-8"));
		});
	}

	/** The started part of the class (e.g. the room socket), or null. */
	public <T extends Part> T part(Class<T> c) {
		for (Part p : parts) {
			if (c.isInstance(p)) return c.cast(p);
		}
		return null;
	}

	/** The HTTP port P. */
	public int port() {
		return http.port();
	}

	public void stop() {
		for (Part p : parts) p.stop();
		parts.clear();
		http.stop();
		if (("127.0.0.1:" + port()).equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
	}

	/** Runs the backend alone until the process ends. */
	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
