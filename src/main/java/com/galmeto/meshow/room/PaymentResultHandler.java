/*
 * Callback for an exit result. When isCanceled is true, it opens the PaymentMethods screen, loaded
 * by class name, with the room id. A false result does nothing, and a missing class only prints a
 * stack trace.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitResultCallback;

/**
 * 支付结果处理。
 */
final class PaymentResultHandler implements ExitResultCallback {

	final Activity owner;
	final long roomId;

	PaymentResultHandler(Activity owner, long roomId) {
		this.owner = owner;
		this.roomId = roomId;
	}

	@Override
	public void onResult(boolean isCanceled) {
		if (isCanceled) {
			try {
				Intent intent = new Intent(owner, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
				intent.putExtra("PaymentMethods.roomid", roomId);
				owner.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
