package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel of the HD video dialog: falls back to the normal video mode (1).
 */
final class HdRetryCancelListener implements DialogInterface.OnClickListener {
    final HdRoomController roomUi;

    HdRetryCancelListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        roomUi.videoChatLayout.switchRoomMode(1);
    }
}
