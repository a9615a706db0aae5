/*
 * Chrome client that maps page load progress onto OpenPlatformWebview's views. Below 74 it hides
 * the WebView and shows the spinner, the error text and the progress bar; at 74 and above it does
 * the reverse. onShowCustomView is empty, so custom views requested by the page are not shown.
 */
package com.galmeto.meshow.external;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.Logger;

final class ProgressChromeClient extends WebChromeClient {
	private final OpenPlatformWebview webview;
	
	ProgressChromeClient(OpenPlatformWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
	}
	
			
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		Logger.info(OpenPlatformWebview.TAG, "onProgressChanged->"+progress);
		// Only this step checks for null; the visibility switches below expect every view to have
		// been found in onCreate.
		if (webview.horizontalProgressBar != null) {
			webview.horizontalProgressBar.setProgress(progress);
			webview.horizontalProgressBar.invalidate();
		}
		// For example, progress 50 keeps the spinner and error text visible, while 74 reveals the
		// WebView and hides them.
		if (progress >= 74) {
			if (webview.webView.getVisibility() == View.INVISIBLE) {
				webview.webView.setVisibility(View.VISIBLE);
			}
			if (webview.centerProgressBar.getVisibility() == View.VISIBLE) {
				webview.centerProgressBar.setVisibility(View.GONE);
			}
			if (webview.errorInfo.getVisibility() == View.VISIBLE) {
				webview.errorInfo.setVisibility(View.GONE);
			}
			if (webview.horizontalProgressBar.getVisibility() == View.VISIBLE) {
				webview.horizontalProgressBar.setVisibility(View.GONE);
			}
		}
		else {
			if (webview.webView.getVisibility() == View.VISIBLE) {
				webview.webView.setVisibility(View.INVISIBLE);
			}
			if (webview.centerProgressBar.getVisibility() == View.GONE) {
				webview.centerProgressBar.setVisibility(View.VISIBLE);
			}
			if (webview.errorInfo.getVisibility() == View.GONE) {
				webview.errorInfo.setVisibility(View.VISIBLE);
			}
			if (webview.horizontalProgressBar.getVisibility() != View.VISIBLE) {
				webview.horizontalProgressBar.setVisibility(View.VISIBLE);
			}
		}
		super.onProgressChanged(view, progress);
	}
	
}
