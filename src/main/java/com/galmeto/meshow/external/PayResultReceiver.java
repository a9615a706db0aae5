/*
 * Receiver that OpenPlatformWebview registers for pay result broadcasts. It forwards the params
 * extra to the page only when the broadcast's kk_appid equals the activity's appId.
 */
package com.galmeto.meshow.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.util.Logger;

final class PayResultReceiver extends BroadcastReceiver {
	private final OpenPlatformWebview webview;
	PayResultReceiver(OpenPlatformWebview webview) {
		this.webview = webview;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.info(OpenPlatformWebview.TAG, "onReceive");
		if (intent != null) {
			// appId stays null until startPaymentPage sets it, so nothing is forwarded before a
			// payment has been started from the page.
			if (webview.appId != null && webview.appId.equals(intent.getStringExtra("kk_appid"))) {
				Logger.info(OpenPlatformWebview.TAG, "on receive pay result==orderid="+intent.getStringExtra("params"));
				webview.runOnUiThread(new PaymentSuccessRunnable(webview, intent.getStringExtra("params")));
			}
		}
	}
	
}
