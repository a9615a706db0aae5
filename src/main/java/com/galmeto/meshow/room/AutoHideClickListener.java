/*
 * On each click, clears the owner's pending messages, then posts message 2 with arg1 0 on the
 * owner's handler to run after 5000 ms. It posts only when a control listener exists, the controls
 * are not locked and the top bar is shown.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

final class AutoHideClickListener implements View.OnClickListener {
    final RoomTopBarController owner;

    AutoHideClickListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.cancelPendingMessages();
        if (this.owner.controlListener != null) {
            if (!this.owner.controlListener.isLocked()
            		&& this.owner.topBar.isShown()) {
                Message localMessage = this.owner.handler.obtainMessage(2);
                localMessage.arg1 = 0;
                this.owner.handler.sendMessageDelayed(localMessage, 5000L);
            }
        }
    }
}
