/*
 * Opens PaymentMethods and finishes the current screen, so that screen is not left beneath the
 * payment methods.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Goes on to the payment methods.
 */
final class BuyClickListener implements View.OnClickListener {
	final Activity activity;

	BuyClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PaymentMethods.class));
		activity.finish();
	}
}
