/*
 * Turns WebView load progress into messages for WirelessPlansWebview's handler, which
 * WebviewHandler maps to hiding or showing the loading indicator.
 */
package com.galmeto.meshow.wirelessplans;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.Logger;

final class PlansChromeClient extends WebChromeClient {
	final WirelessPlansWebview webview;

	private PlansChromeClient(
			WirelessPlansWebview pActivity) {
		webview = pActivity;
	}

	PlansChromeClient(WirelessPlansWebview pActivity, byte unused) {
		this(pActivity);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		Logger.info("WirelessPlansWebview", "onProgressChanged->" + newProgress);
		// The indicator is hidden before loading completes. For example, progress 74 or 100 sends
		// 17557 (hide), and progress 73 sends 17558 (show).
		if (newProgress >= 74) {
			webview.handler.sendEmptyMessage(17557);
		} else {
			webview.handler.sendEmptyMessage(17558);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {

	}
}
