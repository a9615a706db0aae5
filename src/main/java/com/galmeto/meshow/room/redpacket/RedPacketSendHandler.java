/*
 * Handles the send screen's messages on the handler's thread. Code 1 refreshes the gift selection
 * and then the total. Code 2 closes the screen with an error toast when the shared gift list came
 * back empty.
 */
package com.galmeto.meshow.room.redpacket;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class RedPacketSendHandler extends Handler {

    final RedPacketSendActivity activity;

    RedPacketSendHandler(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void dispatchMessage(Message msg) {
    switch(msg.what) {
        case 1: {
            this.activity.refreshGiftSelection();
            RedPacketSendActivity.refreshTotalAmount(this.activity);
            return;
        }
        // A null list does nothing here; only a non-null, empty list does. The isDestroyed check
        // keeps a toast and finish off a screen already torn down.
        case 2: {
            synchronized(RedPacketSendActivity.dataLock) {
                if(RedPacketSendActivity.giftList != null && RedPacketSendActivity.giftList.size() == 0 &&
                        !this.activity.isDestroyed()) {
                    MeshowUtil.showToast(this.activity, this.activity.getString(R.string.kk_get_redpacket_giftlist_faild));
                    this.activity.finish();
                }
            }

            return;
        }
        // Any other code is ignored.
        default:
            break;
    }
    }
}
