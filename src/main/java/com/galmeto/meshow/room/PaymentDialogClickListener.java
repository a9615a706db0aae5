/*
 * Dialog button handler that dismisses the dialog and then starts the payment methods activity
 * with the room id, without waiting for a login result.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentDialogClickListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	PaymentDialogClickListener(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent paymentMethodIntent;
		try {
			paymentMethodIntent = new Intent(room,
					Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			paymentMethodIntent.putExtra(
					"PaymentMethods.roomid", room.roomId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		room.startActivity(paymentMethodIntent);
	}
}
