package com.galmeto.meshow.http;

/**
 * The app's server setting. When the JVM property meshow.server is set (127.0.0.1:port), every
 * request to the app's servers goes there instead: HTTP to the port itself, XMPP to port + 1.
 * Unset, every address stays as the code has it.
 */
public final class ServerConfig {

	public static final String PROPERTY = "meshow.server";

	private ServerConfig() {
	}

	private static String server() {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return null;
		}
		return server.trim();
	}

	/**
	 * Replaces scheme, host and port of an http(s) URL with http://server; path and query stay.
	 * Query strings here can hold raw JSON, so the URL is cut as text, not parsed.
	 */
	public static String rewrite(String url) {
		String server = server();
		if (server == null || url == null) {
			return url;
		}
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			return url;
		}
		int start = url.indexOf("://") + 3;
		int end = url.length();
		for (int i = start; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		return "http://" + server + url.substring(end);
	}

	public static String xmppHost(String defaultHost) {
		String server = server();
		if (server == null) {
			return defaultHost;
		}
		int colon = server.lastIndexOf(':');
		return colon > 0 ? server.substring(0, colon) : server;
	}

	public static int xmppPort(int defaultPort) {
		String server = server();
		if (server == null) {
			return defaultPort;
		}
		int colon = server.lastIndexOf(':');
		try {
			return Integer.parseInt(server.substring(colon + 1)) + 1;
		} catch (NumberFormatException e) {
			return defaultPort;
		}
	}
}
