/*
 * Copies the tapped coupon's id and bonus rate from PaymentMethods' coupon list into the
 * activity's fields, rewrites the payment prompt to show the bonus, and closes the coupon dialog.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.goldencoastgroup.R;

import java.util.Map;

/**
 * Picks a coupon: its id and recharge bonus go with the next payment.
 */
final class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final PaymentMethods activity;

	CouponItemClickListener(PaymentMethods activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map coupon = (Map) activity.couponList.get(position);
		Object couponId = coupon.get("couponId");
		Object rate = coupon.get("rechargeValue");
		// A missing or non-Integer value becomes 0, so such a coupon clears the previous selection
		// instead of keeping it.
		activity.couponId = couponId instanceof Integer ? ((Integer) couponId).intValue() : 0;
		activity.rechargeValue = rate instanceof Integer ? ((Integer) rate).intValue() : 0;
		// With a rate of 0 the prompt keeps its old text; with 5 the tips string is formatted with
		// 5, gets "%)" appended, goes into the prompt string, and ":" is added.
		if (activity.selectPaymentText != null && activity.rechargeValue > 0) {
			activity.selectPaymentText.setText(activity.getString(R.string.coupon_select_payment_type,
					activity.getString(R.string.coupon_recharge_chong_tips, activity.rechargeValue) + "%)") + ":");
		}
		if (activity.couponDialog != null && activity.couponDialog.isShowing()) {
			activity.couponDialog.dismiss();
		}
	}
}
