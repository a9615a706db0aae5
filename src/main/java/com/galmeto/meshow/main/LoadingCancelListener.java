package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.meshow.util.Logger;

/**
 * Back on the loading dialog gives up the page's pending requests.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	final ActionWebview webview;

	LoadingCancelListener(ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Logger.info(ActionWebview.TAG, "loading canceled");
		if (webview.roomCache != null) {
			webview.roomCache.flush();
		}
	}
}
