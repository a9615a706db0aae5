/*
 * Cancel callback for a dialog on the send screen that takes no action, so cancelling only
 * dismisses the dialog.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.DialogInterface;

final class RedPacketSendCancelListener implements DialogInterface.OnCancelListener {

    final RedPacketSendActivity activity;

    RedPacketSendCancelListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
    }
}
