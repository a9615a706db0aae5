/*
 * Web view client for OpenPlatformBind. It logs finished pages, cancels any load that hits a TLS
 * certificate error, and inspects each navigation. It reads the activity's platform and
 * progressDialog fields directly.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class OpenPlatformWebViewClient extends WebViewClient {
	final OpenPlatformBind activity;

	OpenPlatformWebViewClient(OpenPlatformBind activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.debug(OpenPlatformBind.TAG, "onPageFinished URL: " + url);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler stops the load instead of proceeding past the certificate error.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = true;
		Logger.info(OpenPlatformBind.TAG, "shouldOverrideUrlLoading->" + url);
		SharePlatform platform = activity.platform;
		String completeUrl = null;

		// A URL starting with completeUrl re-shows the loading dialog with the loading text and is
		// consumed by returning true. Every other URL falls through to the default WebViewClient
		// handling.
		if (completeUrl != null && url.startsWith(completeUrl)) {
			// 授权完成
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(activity.getString(R.string.kk_loading));
			}

			if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			Logger.info(OpenPlatformBind.TAG, "login complete and try to get uid->" + url);
		} else
			ret = super.shouldOverrideUrlLoading(view, url);

		return ret;
	}

}
