package com.galmeto.meshow.fillmoney;

import com.alipay.sdk.app.PayTask;

/**
 * Hands the order to Alipay off the main thread and brings the answer back.
 */
final class AlipayTask implements Runnable {
	final AlipayActivity activity;
	final String orderInfo;

	AlipayTask(AlipayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		String result = new PayTask(activity).pay(orderInfo);
		activity.runOnUiThread(new AlipayResultTask(activity, result));
	}
}
