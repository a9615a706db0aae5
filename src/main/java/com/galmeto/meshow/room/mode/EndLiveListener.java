/*
 * Negative button of the network-loss dialog. It closes the dialog and clears networkDialog so a
 * later disconnect builds a new one, then tells retryCallback, if set, to end the live show.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class EndLiveListener implements DialogInterface.OnClickListener {
    final MobileLiveRoomMode owner;

    EndLiveListener(MobileLiveRoomMode owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.networkDialog.dismiss();
        MobileLiveRoomMode liveRoomMode = this.owner;
        liveRoomMode.networkDialog = null;
        if (liveRoomMode.retryCallback != null) {
            this.owner.retryCallback.onEndLive();
        }

    }
}
