package com.galmeto.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** One XML element of an XMPP stanza as the XMPP side reads it: name, namespace, plain attributes, children, text. */
final class Xml {

	final String name, ns;
	final Map<String, String> attrs = new LinkedHashMap<>();
	final List<Xml> kids = new ArrayList<>();
	String text = "";

	Xml(String name, String ns) {
		this.name = name;
		this.ns = ns == null ? "" : ns;
	}

	/** Reads the element the parser stands on (a start tag) up to its end tag. */
	static Xml read(XmlPullParser p) throws Exception {
		Xml x = new Xml(p.getName(), p.getNamespace());
		for (int i = 0; i < p.getAttributeCount(); i++) {
			String ans = p.getAttributeNamespace(i);
			if (ans == null || ans.isEmpty()) x.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
		}
		StringBuilder t = new StringBuilder();
		for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
			if (e == XmlPullParser.START_TAG) x.kids.add(read(p));
			else if (e == XmlPullParser.TEXT) t.append(p.getText());
			else if (e == XmlPullParser.END_DOCUMENT) throw new java.io.EOFException();
		}
		x.text = t.toString();
		return x;
	}

	String attr(String k) {
		return attrs.get(k);
	}

	/** The first child named name (and in namespace ns when ns is not null), or null. */
	Xml child(String name, String ns) {
		for (Xml k : kids) {
			if (k.name.equals(name) && (ns == null || k.ns.equals(ns))) return k;
		}
		return null;
	}

	/** The first child's namespace: what an iq is about. */
	String payloadNs() {
		return kids.isEmpty() ? "" : kids.get(0).ns;
	}

	String childText(String name) {
		Xml k = child(name, null);
		return k == null ? null : k.text;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, "jabber:client");
		return sb.toString();
	}

	private void write(StringBuilder sb, String parentNs) {
		sb.append('<').append(name);
		if (!ns.equals(parentNs)) sb.append(" xmlns=\"").append(esc(ns)).append('"');
		for (Map.Entry<String, String> a : attrs.entrySet()) sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
		if (kids.isEmpty() && text.isEmpty()) {
			sb.append("/>");
			return;
		}
		sb.append('>').append(esc(text));
		for (Xml k : kids) k.write(sb, ns);
		sb.append("</").append(name).append('>');
	}

	static String esc(Object o) {
		String s = String.valueOf(o);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The node of a JID (before '@'), or null. */
	static String node(String jid) {
		int at = jid == null ? -1 : jid.indexOf('@');
		int slash = jid == null ? -1 : jid.indexOf('/');
		return at < 0 || (slash >= 0 && slash < at) ? null : jid.substring(0, at);
	}

	/** The domain of a JID, or null. */
	static String domain(String jid) {
		if (jid == null || jid.isEmpty()) return null;
		int slash = jid.indexOf('/');
		String bare = slash < 0 ? jid : jid.substring(0, slash);
		return bare.substring(bare.indexOf('@') + 1);
	}

	/** The resource of a JID, or null. */
	static String resource(String jid) {
		int slash = jid == null ? -1 : jid.indexOf('/');
		return slash < 0 ? null : jid.substring(slash + 1);
	}
}
