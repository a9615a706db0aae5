/*
 * WebView client for OpenPlatformWebview. A load error hides the WebView and shows the error
 * image, and every link navigation is loaded in the same WebView.
 */
package com.galmeto.meshow.external;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class PageWebViewClient extends WebViewClient {
	private final OpenPlatformWebview webview;
	
	PageWebViewClient(OpenPlatformWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.error(OpenPlatformWebview.TAG, "onReceivedError errorCode ="+errorCode);
		webview.webView.setVisibility(View.GONE);
		webview.findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.info(OpenPlatformWebview.TAG, "shouldOverrideUrlLoading url = "+ url);
		// Loading the URL here and returning true keeps the navigation inside this WebView instead
		// of handing it to the system.
		view.loadUrl(url);
		return true;
	}
	
}
