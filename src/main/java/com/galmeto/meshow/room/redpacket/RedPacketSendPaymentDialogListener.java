/*
 * Opens the payment-methods screen when the dialog's button is pressed, whichever button it is.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.DialogInterface;
import android.content.Intent;

final class RedPacketSendPaymentDialogListener implements DialogInterface.OnClickListener {

    final RedPacketSendActivity activity;

    RedPacketSendPaymentDialogListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The target class is looked up by name at run time, so renaming it breaks only this
            // lookup.
            this.activity.startActivity(new Intent(this.activity,
                    Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods")));
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
