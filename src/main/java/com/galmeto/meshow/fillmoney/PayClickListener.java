package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The pay button of a payment screen.
 */
final class PayClickListener implements View.OnClickListener {
	final PaymentScreen screen;

	PayClickListener(PaymentScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.pay();
	}
}
