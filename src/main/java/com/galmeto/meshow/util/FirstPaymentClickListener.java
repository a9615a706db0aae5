/*
 * Click handler for the fill-money button. Inside a ChatRoom, dispatchModeEvent is offered a
 * FirstPaymentCallback first, and a true return ends the click here; otherwise goFillMoney runs at
 * once.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

final class FirstPaymentClickListener implements View.OnClickListener {
    final FirstPaymentDialog dialog;
    FirstPaymentClickListener(FirstPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        if(dialog.context instanceof ChatRoom && ((ChatRoom) dialog.context).dispatchModeEvent(new FirstPaymentCallback(this))) {
            return;
        }

        dialog.goFillMoney();
    }
};
