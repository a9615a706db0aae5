/*
 * Serves HTTP/1.1 on loopback only, one pooled thread per connection, reading requests from that
 * connection until it closes or asks to close.
 */
package com.galmeto.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP/1.1 server on loopback. It is written on plain sockets because the app sends its JSON
 * parameter unencoded in the request line ({, ", spaces), which stricter servers refuse.
 * Routes are path prefixes, tried in the order they were added.
 */
public final class Http {

	public interface Handler {
		void handle(Exchange x) throws Exception;
	}

	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-http");
		t.setDaemon(true);
		return t;
	});
	private final List<Object[]> routes = new ArrayList<>();
	private volatile boolean running = true;

	public Http(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void route(String prefix, Handler h) {
		routes.add(new Object[] {prefix, h});
	}

	public void start() {
		pool.execute(() -> {
			while (running) {
				try {
					final Socket s = socket.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					if (running) e.printStackTrace();
				}
			}
		});
	}

	public void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pool.shutdownNow();
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			while (true) {
				Exchange x = Exchange.read(in, out);
				if (x == null) break;
				x.port = port();
				try {
					Handler h = null;
					for (Object[] r : routes) {
						if (x.path.startsWith((String) r[0])) {
							h = (Handler) r[1];
							break;
						}
					}
					if (h == null) x.send(404, "text/plain", ("no route " + x.path).getBytes(StandardCharsets.UTF_8));
					else h.handle(x);
				} catch (Exception e) {
					e.printStackTrace();
					x.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
				x.write(out);
				// Only an explicit Connection: close ends the loop; an HTTP/1.0 request, which the
				// standard closes by default, keeps the connection open until the client leaves or
				// the 30-second read timeout fires.
				if ("close".equalsIgnoreCase(x.header("connection"))) break;
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** One request and its reply. */
	public static final class Exchange {
		public String method;
		public String path;
		/** The query as it came, not decoded. */
		public String query = "";
		public byte[] body = new byte[0];
		public int port;
		final Map<String, String> headers = new HashMap<>();
		int status = 200;
		final Map<String, String> replyHeaders = new LinkedHashMap<>();
		byte[] reply = new byte[0];

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		/** A query or form field, URL-decoded; null when absent. */
		public String param(String name) {
			String form = header("content-type") != null && header("content-type").startsWith("application/x-www-form-urlencoded")
					? new String(body, StandardCharsets.UTF_8) : "";
			for (String src : new String[] {query, form}) {
				for (String kv : src.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0 && kv.substring(0, i).equals(name)) return decode(kv.substring(i + 1), true);
				}
			}
			return null;
		}

		public void send(int code, String type, byte[] data) {
			status = code;
			replyHeaders.put("Content-Type", type);
			reply = data;
		}

		public void text(String type, String s) {
			send(200, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public void redirect(String location) {
			status = 302;
			replyHeaders.put("Location", location);
		}

		static Exchange read(InputStream in, OutputStream out) throws IOException {
			String line = readLine(in);
			while (line != null && line.isEmpty()) line = readLine(in);
			if (line == null) return null;
			Exchange x = new Exchange();
			int a = line.indexOf(' '), b = line.lastIndexOf(' ');
			x.method = line.substring(0, a);
			String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
			if (target.startsWith("http://") || target.startsWith("https://")) {
				int p = target.indexOf('/', target.indexOf("//") + 2);
				target = p < 0 ? "/" : target.substring(p);
			}
			int q = target.indexOf('?');
			x.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0) x.query = target.substring(q + 1);
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0) x.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(x.header("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			if ("chunked".equalsIgnoreCase(x.header("transfer-encoding"))) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
					buf.write(readFully(in, n));
				}
				for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
					// trailers
				}
				x.body = buf.toByteArray();
			} else if (x.header("content-length") != null) {
				x.body = readFully(in, Integer.parseInt(x.header("content-length")));
			}
			return x;
		}

		void write(OutputStream out) throws IOException {
			// The reason phrase is picked by range only: "OK" below 300, "Found" below 400 and
			// "Error" for everything else. A 404 is therefore sent as "404 Error", not with the
			// standard phrase "Not Found".
			StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(status < 300 ? " OK" : status < 400 ? " Found" : " Error").append("\r\n");
			replyHeaders.put("Content-Length", String.valueOf(reply.length));
			for (Map.Entry<String, String> e : replyHeaders.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
			sb.append("\r\n");
			out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(method)) out.write(reply);
			out.flush();
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') buf.write(c);
			}
			if (c == -1 && buf.size() == 0) return null;
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		}

		private static byte[] readFully(InputStream in, int n) throws IOException {
			byte[] b = new byte[n];
			for (int off = 0, r; off < n; off += r) {
				if ((r = in.read(b, off, n - off)) < 0) throw new IOException("short body");
			}
			return b;
		}
	}

	/** Decodes %XX escapes (and '+' as a space when plus is set); leaves a stray '%' as it is. */
	public static String decode(String s, boolean plus) {
		if (s == null) return null;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
				buf.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
				i += 2;
			} else if (b[i] == '+' && plus) {
				buf.write(' ');
			} else {
				buf.write(b[i]);
			}
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The parts of a multipart/form-data body: name → {filename or null, bytes}. */
	public static Map<String, Object[]> multipart(Exchange x) {
		Map<String, Object[]> parts = new LinkedHashMap<>();
		String type = x.header("content-type");
		int bi = type == null ? -1 : type.indexOf("boundary=");
		if (bi < 0) return parts;
		String boundary = type.substring(bi + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = x.body;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2;
			byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null) parts.put(name, new Object[] {file, data});
			pos = next;
		}
		return parts;
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
