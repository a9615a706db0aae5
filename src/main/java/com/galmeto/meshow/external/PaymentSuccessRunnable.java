/*
 * Calls the page's notifyPaymentSuccess JavaScript function on the UI thread, placing the order id
 * inside single quotes in a javascript: URL.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.util.Logger;

final class PaymentSuccessRunnable implements Runnable {
	private final OpenPlatformWebview webview;
	final String orderId;
	PaymentSuccessRunnable(OpenPlatformWebview webview, String orderId) {
		this.webview = webview;
		this.orderId = orderId;
	}
	@Override
	public final void run() {
		Logger.info(OpenPlatformWebview.TAG, "load notifyPaymentSuccess orderId="+orderId);
		webview.webView.loadUrl("javascript:notifyPaymentSuccess('" + orderId + "')");
	}
}
