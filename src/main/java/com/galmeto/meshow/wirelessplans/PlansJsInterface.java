package com.galmeto.meshow.wirelessplans;

import android.webkit.JavascriptInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page's source, handed over by the script PlansWebViewClient runs on each page (window.local_obj):
 * a carrier page that names the SIM's mobile number has it kept.
 */
final class PlansJsInterface {
	private static final Pattern MOBILE = Pattern.compile("\"mobile\"\\s*:\\s*\"(\\d{11})\"");

	final WirelessPlansWebview webview;

	PlansJsInterface(WirelessPlansWebview webview) {
		this.webview = webview;
	}

	@JavascriptInterface
	public void showSource(String html) {
		if (html == null) {
			return;
		}
		Matcher m = MOBILE.matcher(html);
		if (m.find()) {
			Logger.info("WirelessPlansWebview", "carrier mobile found");
			UserSession.getInstance().setUni3GMobile(m.group(1));
		}
	}
}
