/*
 * Sends the order request with the game info extra and, on a reply of type 413, reads the event's
 * object as JSON text, takes its orderId and asks for that order's status.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payeco (bank card): orders the recharge (payment mode 13) and shows the order's state.
 */
public class PayecoActivity extends PaymentScreen {

	@Override
	int getTitleRes() {
		return R.string.payment_payeco;
	}

	@Override
	boolean requestOrder(int money) {
		return HttpManager.getInstance().buildMessageRequest(money, roomId, couponId, appId, partnerOrderId,
				gameInfo) != null;
	}

	@Override
	void onOrderResult(MessageEvent event) {
		if (event.getType() != 413) {
			return;
		}
		// A missing object fails the order with whatever result code arrived, which may be 0.
		if (event.getResultCode() != 0 || event.getObject() == null) {
			orderFailed(event.getResultCode());
			return;
		}
		try {
			queryOrder(new JSONObject(String.valueOf(event.getObject())).getString("orderId"));
		} catch (JSONException e) {
			// -1 goes to the error lookup when the object is not JSON or has no orderId string.
			orderFailed(-1);
		}
	}
}
