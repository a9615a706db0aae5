/*
 * Positive button of the network-loss dialog. It closes and clears the dialog, then restarts the
 * push if videoLive exists and retryCallback allows it.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class RetryPushListener implements DialogInterface.OnClickListener {
    final MobileLiveRoomMode owner;

    RetryPushListener(MobileLiveRoomMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.networkDialog.dismiss();
        MobileLiveRoomMode mode = this.owner;
        mode.networkDialog = null;
        // retryCallback is read without a null check, so it must be set whenever videoLive is.
        if (mode.videoLive != null && this.owner.retryCallback.canRestartPush()) {
            this.owner.videoLive.onRestartPush();
        }

    }
}
