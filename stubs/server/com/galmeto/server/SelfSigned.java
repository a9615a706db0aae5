package com.galmeto.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The XMPP side's TLS context: an RSA key made at start and a self-signed X.509 certificate for the chat
 * domain (CN), DER-encoded here so that no tool or internal JDK class is needed.
 */
final class SelfSigned {

	private SelfSigned() {
	}

	static SSLContext context(String cn) throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		g.initialize(2048);
		KeyPair kp = g.generateKeyPair();
		byte[] alg = der(0x30, der(0x06, new byte[] {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B}), der(0x05));
		byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[] {0x55, 0x04, 0x03}), der(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
		byte[] serial = new byte[8];
		new SecureRandom().nextBytes(serial);
		serial[0] = (byte) ((serial[0] & 0x7F) | 0x01);
		long now = System.currentTimeMillis();
		byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[] {2})), der(0x02, serial), alg, name,
				der(0x30, time(now - 86400000L), time(now + 3650L * 86400000L)), name, kp.getPublic().getEncoded());
		Signature s = Signature.getInstance("SHA256withRSA", "SunRsaSign");
		s.initSign(kp.getPrivate());
		s.update(tbs);
		byte[] sig = s.sign();
		byte[] bits = new byte[sig.length + 1];
		System.arraycopy(sig, 0, bits, 1, sig.length);
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der(0x30, tbs, alg, der(0x03, bits))));
		KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
		ks.load(null, null);
		char[] pw = "xmpp".toCharArray();
		ks.setKeyEntry("xmpp", kp.getPrivate(), pw, new Certificate[] {cert});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
		c.init(kmf.getKeyManagers(), null, null);
		jdkOnly(c);
		return c;
	}

	/**
	 * The JDK's TLS reads its curves once per JVM from the first provider of EC parameters; under the Android host
	 * that is Conscrypt (put first by the host), which refuses some of them: the first engine is made with the JDK's
	 * own providers alone.
	 */
	private static synchronized void jdkOnly(SSLContext c) {
		Provider[] all = Security.getProviders();
		for (Provider p : all) {
			if (!p.getClass().getModule().isNamed()) Security.removeProvider(p.getName());
		}
		try {
			c.createSSLEngine();
		} finally {
			for (int i = 0; i < all.length; i++) {
				if (!all[i].getClass().getModule().isNamed()) Security.insertProviderAt(all[i], i + 1);
			}
		}
	}

	private static byte[] time(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return der(0x17, f.format(new Date(ms)).getBytes(StandardCharsets.US_ASCII));
	}

	/** A DER element: tag, length, then the parts one after another. */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) body.write(p, 0, p.length);
		int n = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (n < 128) {
			out.write(n);
		} else if (n < 256) {
			out.write(0x81);
			out.write(n);
		} else {
			out.write(0x82);
			out.write(n >> 8);
			out.write(n);
		}
		out.write(body.toByteArray(), 0, n);
		return out.toByteArray();
	}
}
