/*
 * Posted by AlipayTask via runOnUiThread, so onPayResult and its UI work run on the main thread.
 */
package com.galmeto.meshow.fillmoney;

/**
 * Alipay's answer on the main thread.
 */
final class AlipayResultTask implements Runnable {
	final AlipayActivity activity;
	final String result;

	AlipayResultTask(AlipayActivity activity, String result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		activity.onPayResult(result);
	}
}
