/*
 * Retry button handler for OpenPlatformWebview's login error dialog. It shows the shared login
 * progress dialog and resends the code request for "20010".
 */
package com.galmeto.meshow.external;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;

final class RetryLoginClickListener implements DialogInterface.OnClickListener {
	private final OpenPlatformWebview webview;
	RetryLoginClickListener(OpenPlatformWebview webview) {
		this.webview = webview;
	}
	@Override
	public final void onClick(DialogInterface di, int which) {
		// Creating the dialog in the activity's own field lets dismissLoginDialog close it later,
		// just as it does with the one startLoginPage creates.
		if (webview.loginProgressDialog == null) {
			webview.loginProgressDialog = new ProgressDialog(webview);
			webview.loginProgressDialog.setMessage(webview.getString(R.string.kk_logining));
			webview.loginProgressDialog.setCancelable(false);
		}
		webview.loginProgressDialog.show();
		HttpManager.getInstance().buildLogoutCheckRequest("20010");
	}
}
