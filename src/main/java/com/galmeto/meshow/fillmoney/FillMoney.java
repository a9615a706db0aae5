package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageEvent;

/**
 * Prepaid card recharge: the card's number and password and its value are sent (10005017); the
 * server's code tells whether the card was charged (1) or the order stays unpaid.
 */
public class FillMoney extends PaymentScreen {
	/** the card kind of a prepaid phone card */
	private static final int CARD_TYPE = 1;

	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;

	@Override
	int getTitleRes() {
		return R.string.payment_card;
	}

	@Override
	boolean requestOrder(int money) {
		String number = cardNumberEdit.getText().toString().trim();
		String password = cardPasswordEdit.getText().toString().trim();
		if (number.length() == 0 || password.length() == 0) {
			MeshowUtil.showToastRes(this, R.string.payment_card_empty);
			return false;
		}
		// The builder's arguments are the recharge URL's: pay money, card value, card number and
		// password, card type, referrer, coupon, partner app and order.
		return HttpManager.getInstance().newFillMoneyRequest(money, money, number, password, CARD_TYPE, roomId,
				couponId, appId, partnerOrderId) != null;
	}

	@Override
	void onOrderResult(MessageEvent event) {
		if (event.getType() != 10005017) {
			return;
		}
		if (event.getResultCode() != 0) {
			orderFailed(event.getResultCode());
			return;
		}
		showResult(event.getIntParam() == 1, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
		cardNumberEdit = (EditText) findViewById(R.id.card_number);
		cardPasswordEdit = (EditText) findViewById(R.id.card_password);
	}
}
