/*
 * Opens the payment methods screen for the current room when the exit callback reports true, and a
 * false result does nothing.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitResultCallback;

final class PaymentMethodCallback implements ExitResultCallback {
    final HdRoomController roomUi;
    
    PaymentMethodCallback(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            Intent intent;
            try {
                // The class is looked up by name, and if that lookup fails the error is logged and
                // no screen opens.
                intent = new Intent(roomUi.context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("PaymentMethods.roomid", roomUi.roomId);
            roomUi.context.startActivity(intent);
        }
    }
}
