/*
 * Sets up the common layout, reads the extras and, on pay, checks login and amount before the
 * subclass sends its order request and a loading dialog goes up. Every event from
 * MessageDispatcher reaches onResult: the status reply 10005903 is handled here, and any other
 * type goes to the subclass's onOrderResult, which ends in orderFailed or queryOrder. Each outcome
 * path calls dismissLoading. The dispatcher registration made in onCreate is undone in onDestroy
 * with the stored key.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;

/**
 * What the payment screens share: the extras PaymentMethods passes (room, coupon, partner app and
 * order, game amount), the amount, the order request of the screen's method, the order's status
 * (10005903) and the result: paid closes with RESULT_OK, anything else shows the unpaid order.
 */
abstract class PaymentScreen extends Activity implements ResultListener {
	/**
	 * Filled from the Intent extras in onCreate, with 0 or null when an extra is absent;
	 * subclasses pass them into their order requests.
	 */
	long roomId;
	int rechargeValue;
	int couponId;
	int gameAmount;
	String appId;
	String partnerOrderId;
	String gameInfo;

	EditText amountEdit;
	TextView resultText;
	/**
	 * Set only when requestOrder reports that a request went out.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * The key from MessageDispatcher.register; onDestroy needs it to unregister.
	 */
	private String listenerKey;

	abstract int getTitleRes();

	/** Asks the server for an order of money yuan; false when no request went out. */
	abstract boolean requestOrder(int money);

	/** Handles the reply to the order request. */
	abstract void onOrderResult(MessageEvent event);

	final void pay() {
		if (UserSession.getInstance().isVisitor()) {
			MeshowUtil.startLoginActivity(this);
			return;
		}
		// Empty text or a non-integer like "12.5" leaves money at 0, which gets the amount error
		// below, as does a negative number.
		int money = 0;
		try {
			money = Integer.parseInt(amountEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			MeshowUtil.showToastRes(this, R.string.kk_pay_amount_error);
			return;
		}
		// Hides the result of an earlier attempt before a new order.
		resultText.setVisibility(View.GONE);
		if (requestOrder(money)) {
			// No dialog appears when requestOrder returned false, for example FillMoney with an
			// empty card field.
			loadingDialog = MeshowUtil.showProgressDialog(this, getString(R.string.payment_get_order), false);
		}
	}

	final void queryOrder(String orderId) {
		// A null builder result means no status request went out and no reply will close the
		// dialog, so it is closed here.
		if (HttpManager.getInstance().buildVerifyRequest(orderId) == null) {
			dismissLoading();
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	final void orderFailed(int rc) {
		dismissLoading();
		MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(rc));
	}

	final void showResult(boolean paid, String orderId) {
		dismissLoading();
		if (paid) {
			MeshowUtil.showToastRes(this, R.string.kk_pay_success);
			setResult(RESULT_OK);
			finish();
			return;
		}
		// An empty order id, as FillMoney passes, shows the general failure text; otherwise the
		// unpaid text names the order.
		resultText.setText(TextUtils.isEmpty(orderId) ? getString(R.string.kk_pay_failed)
				: getString(R.string.kk_pay_unpaid, orderId));
		resultText.setVisibility(View.VISIBLE);
		// The screen stays open so the user can read the order id or try again.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onResult(MessageEvent event) {
		if (event.getType() == 10005903) {
			if (event.getResultCode() == 0) {
				// Int parameter 1 means paid; any other value shows the unpaid state.
				showResult(event.getIntParam() == 1, event.getStringValue());
			} else {
				orderFailed(event.getResultCode());
			}
		} else {
			onOrderResult(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_pay_screen);
		roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		appId = getIntent().getStringExtra("kk_appid");
		partnerOrderId = getIntent().getStringExtra("kk_orderId");
		gameAmount = getIntent().getIntExtra("game_amount", 0);
		gameInfo = getIntent().getStringExtra("game_info");

		((TextView) findViewById(R.id.kk_title_text)).setText(getTitleRes());
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		amountEdit = (EditText) findViewById(R.id.pay_amount);
		// A game amount from the caller is filled in and the field locked, so the user cannot
		// change it.
		if (gameAmount > 0) {
			amountEdit.setText(String.valueOf(gameAmount));
			amountEdit.setEnabled(false);
		}
		resultText = (TextView) findViewById(R.id.pay_result);
		Button payButton = (Button) findViewById(R.id.pay_button);
		payButton.setOnClickListener(new PayClickListener(this));
		listenerKey = MessageDispatcher.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog and unregistering here keep later events and the dialog from
		// outliving the Activity.
		dismissLoading();
		MessageDispatcher.getInstance().unregister(listenerKey);
	}
}
