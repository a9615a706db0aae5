/*
 * Sends the UnionPay order request and, on a reply of type 10005026, takes the order id from the
 * event's string value and asks for that order's status.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageEvent;

/**
 * UnionPay: orders the recharge (10005026, payment mode 8) and shows the order's state.
 */
public class PaymentUnionPay extends PaymentScreen {

	@Override
	int getTitleRes() {
		return R.string.payment_unionpay;
	}

	@Override
	boolean requestOrder(int money) {
		return HttpManager.getInstance().buildEditRequest(money, roomId, couponId, appId, partnerOrderId) != null;
	}

	@Override
	void onOrderResult(MessageEvent event) {
		if (event.getType() != 10005026) {
			return;
		}
		// A success code without an order id still goes through orderFailed, with the code passed
		// as it came.
		if (event.getResultCode() != 0 || event.getStringValue() == null) {
			orderFailed(event.getResultCode());
			return;
		}
		queryOrder(event.getStringValue());
	}
}
