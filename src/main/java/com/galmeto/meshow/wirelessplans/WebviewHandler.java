/*
 * Maps handler messages to WirelessPlansWebview's loading indicator: 17557 hides it, 17558 and
 * 17559 both show it, and other codes are ignored.
 */
package com.galmeto.meshow.wirelessplans;

import android.os.Handler;
import android.os.Message;

final class WebviewHandler extends Handler {
	final WirelessPlansWebview webview;

	WebviewHandler(WirelessPlansWebview pActivity) {
		webview = pActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 17557:
			webview.hideLoading();
			break;
		case 17558:
			webview.showLoading();
			break;
		case 17559:
			webview.showLoading();
			break;
		default:
			break;
		}
	}
}
