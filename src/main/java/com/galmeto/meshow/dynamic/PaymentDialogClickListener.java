/*
 * Opens the payment method screen from a dialog button, looking up the activity class by name at
 * run time.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    PaymentDialogClickListener(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
		try {
			final Intent PayMethodIntent = new Intent(activity,Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			activity.startActivity(PayMethodIntent);       
		} catch (ClassNotFoundException e) {
			// If that class can't be found, the trace is printed and no screen opens.
			e.printStackTrace();
		}
	}
}
