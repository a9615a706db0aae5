/*
 * Drives navigation inside the plan web page screen. It passes each finished page's markup to a
 * JavaScript bridge and shows loading when the SMS-number page starts. On load errors it swaps the
 * WebView for an error image. It also intercepts every link, so the WebView never follows one
 * itself.
 */
package com.galmeto.meshow.wirelessplans;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class PlansWebViewClient extends WebViewClient {
	final WirelessPlansWebview webview;

	private PlansWebViewClient(
			WirelessPlansWebview pActivity) {
		webview = pActivity;
	}

	PlansWebViewClient(WirelessPlansWebview pActivity, byte unused) {
		this(pActivity);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Runs script that passes the html element's inner markup, wrapped in head tags, to
		// showSource on the object the page sees as local_obj.
		view.loadUrl("javascript:window.local_obj.showSource('<head>'"
				+ "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.info("WirelessPlansWebview", "onPageStarted url=" + url);
		if (url.equals(ServerConfig.rewrite("http://203.0.113.10:8090/video/smsNumber.do"))) {
			webview.handler.sendEmptyMessage(17559);
			// Loading is shown first, so the indicator is already up while onSmsNumberPage runs.
			webview.onSmsNumberPage();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The WebView is hidden and the error image is shown in its place.
		webview.webView.setVisibility(View.GONE);
		webview.findViewById(R.id.web_error_image).setVisibility(
				View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.info("uni==", url);
		// Every intercepted link closes this screen. Links other than these fixed exit addresses
		// are first reopened in a new web page screen, and returning true stops this WebView from
		// loading them.
		if (url.equals("http://www.live-portal.example/extra") || url.equals("http://www.live-portal.example/extra1") || url.equals("http://www.live-portal.example/extra2") || url.equals("http://www.live-portal.example/extra3") || url.equals(ServerConfig.rewrite("http://203.0.113.10:8090/video/null"))) {
			webview.finish();
		} else {
			webview.openWebview(url);
			webview.finish();
		}
		return true;
	}
}
