/*
 * On a dialog button, dismisses the dialog and asks the video player to connect.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ConnectVideoDialogListener implements DialogInterface.OnClickListener {
    final HdRoomController roomUi;
    
    ConnectVideoDialogListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null dialog nothing runs, not even the connect, and a null player only skips the
        // connect.
        if (dialog != null) {
            dialog.dismiss();
            if (roomUi.videoPlayer != null) {
                roomUi.videoPlayer.connectVideo();
            }
        }
    }
}
