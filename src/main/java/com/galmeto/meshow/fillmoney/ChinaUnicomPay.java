/*
 * Adds the verification-code field to the shared payment screen and sends its trimmed text, with
 * values read from a new DeviceInfo, in the order request. A reply of type 409 either fails with
 * its result code or, on success, shows any text the server attached and asks for the order's
 * status using the id carried as the event's int parameter.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageEvent;

/**
 * Carrier billing (payment mode 9): orders the recharge with the device's address and id and the
 * verification code the carrier sent, then shows the order's state.
 */
public class ChinaUnicomPay extends PaymentScreen {
	/**
	 * Bound in onCreate after the layout is set, so requestOrder must not run before onCreate.
	 */
	private EditText codeEdit;

	@Override
	int getTitleRes() {
		return R.string.payment_unicom;
	}

	@Override
	boolean requestOrder(int money) {
		DeviceInfo device = new DeviceInfo(this);
		return HttpManager.getInstance().buildReportRequest(money, roomId, device.ipSource, device.imei,
				device.deviceUid, codeEdit.getText().toString().trim(), couponId, appId, partnerOrderId) != null;
	}

	@Override
	void onOrderResult(MessageEvent event) {
		// PaymentScreen.onResult passes every non-status event here, so replies of other types are
		// ignored.
		if (event.getType() != 409) {
			return;
		}
		if (event.getResultCode() != 0) {
			orderFailed(event.getResultCode());
			return;
		}
		if (!TextUtils.isEmpty(event.getExtraValue())) {
			MeshowUtil.showToast(this, event.getExtraValue());
		}
		// The loading dialog stays up until the status query answers, or is closed by queryOrder
		// if that query never goes out.
		queryOrder(String.valueOf(event.getIntParam()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
		codeEdit = (EditText) findViewById(R.id.pay_code);
	}
}
