/*
 * Continuation that FirstPaymentClickListener hands to ChatRoom.dispatchModeEvent; a true result
 * opens the payment screen through the dialog, and false does nothing.
 */
package com.galmeto.meshow.util;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class FirstPaymentCallback implements ExitResultCallback {
    final FirstPaymentClickListener listener;
    FirstPaymentCallback(FirstPaymentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean result) {
        if(result) {
            listener.dialog.goFillMoney();
        }
    }
}
