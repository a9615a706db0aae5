package com.galmeto.meshow.main;

import org.json.JSONObject;

/**
 * Reports the result of a page request (sending flowers) to the page: 0 done, -1 failed, -2 not
 * logged in, with the server's message when there is one.
 */
final class ShowResultTask implements Runnable {
	final ActionWebview webview;
	final int result;
	final String message;

	ShowResultTask(ActionWebview webview, int result, String message) {
		this.webview = webview;
		this.result = result;
		this.message = message;
	}

	@Override
	public final void run() {
		if (webview.webView != null) {
			webview.webView.loadUrl("javascript:notifyResult(" + result + ","
					+ JSONObject.quote(message == null ? "" : message) + ")");
		}
	}
}
