/*
 * Chrome callbacks for OpenPlatformBind. A window close requested by the page becomes a back press
 * on the activity, and the shared progress dialog is dismissed once loading reaches 100.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.Logger;

final class OpenPlatformWebChromeClient extends WebChromeClient {
	final OpenPlatformBind activity;

	OpenPlatformWebChromeClient(OpenPlatformBind activity) {
		this.activity = activity;
	}

	@Override
	public final void onCloseWindow(WebView window) {
		activity.onBackPressed();
		super.onCloseWindow(window);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		Logger.info(OpenPlatformBind.TAG, "onProgressChanged->" + newProgress);
		// Only the final value 100 closes the dialog; intermediate values are just logged.
		if (newProgress == 100) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
