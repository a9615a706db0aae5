/*
 * Calls the page's notifyLogin() JavaScript function in the WebView; it is posted through
 * runOnUiThread, where WebView calls belong.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.util.Logger;

final class LoginNotifyRunnable implements Runnable {
	private final OpenPlatformWebview webview;
	
	LoginNotifyRunnable(OpenPlatformWebview webview) {
		this.webview = webview;
	}
	
	@Override
	public final void run() {
		Logger.info(OpenPlatformWebview.TAG, "load notifyLogin");
		webview.webView.loadUrl("javascript:notifyLogin()");
	}
}
