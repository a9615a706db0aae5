package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry of the HD video dialog: tries the HD mode (5) again.
 */
final class HdRetryClickListener implements DialogInterface.OnClickListener {
    final HdRoomController roomUi;

    HdRetryClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        roomUi.videoChatLayout.switchRoomMode(5);
    }
}
