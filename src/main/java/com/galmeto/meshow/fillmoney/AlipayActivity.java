/*
 * Fills in PaymentScreen's hooks: title, order request and order result. requestOrder only reports
 * whether a request was built. Failed orders go to orderFailed. A good order string runs through
 * AlipayTask on a new thread, and the answer returns via onPayResult on the main thread.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;

/**
 * Alipay: orders the recharge (10005062, or 10005028 for special channels), hands the order to
 * Alipay and shows its answer ("resultStatus={9000}" is paid).
 */
public class AlipayActivity extends PaymentScreen {

	@Override
	int getTitleRes() {
		return R.string.payment_alipay;
	}

	@Override
	boolean requestOrder(int money) {
		return HttpManager.getInstance().buildRoomRequest(money, roomId, couponId, appId, partnerOrderId) != null;
	}

	@Override
	void onOrderResult(MessageEvent event) {
		if (event.getType() != 10005062 && event.getType() != 10005028) {
			return;
		}
		// A zero result code with no order string is still treated as a failed order.
		if (event.getResultCode() != 0 || event.getStringValue() == null) {
			orderFailed(event.getResultCode());
			return;
		}
		new Thread(new AlipayTask(this, event.getStringValue())).start();
	}

	final void onPayResult(String result) {
		Logger.info("AlipayActivity", "pay result " + result);
		// A null answer counts as not paid; only a result starting with the 9000 status counts as
		// paid.
		showResult(result != null && result.startsWith("resultStatus={9000}"), null);
	}
}
