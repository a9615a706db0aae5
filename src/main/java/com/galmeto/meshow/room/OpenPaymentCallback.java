/*
 * Exit-result callback that, when the user is logged in, starts the payment methods activity,
 * looked up by class name, with the room id as an extra.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class OpenPaymentCallback implements ExitResultCallback {

	final ChatRoom room;

	OpenPaymentCallback(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onResult(boolean isLogin) {
		if (isLogin) {
			Intent paymentMethodIntent;
			try {
				paymentMethodIntent = new Intent(
						room,
						Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			paymentMethodIntent.putExtra(
					"PaymentMethods.roomid",
					room.roomId);
			room.startActivity(paymentMethodIntent);
		}
	}
}
