/*
 * Keeps at most one reconnect dialog. The dialog field is the state shared between the error case
 * and the playing case, and all other states are ignored.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * Player states of the HD room (msg.what, VideoPlayer.STATE_*): an error offers to reconnect or
 * to stop loading; playing closes that dialog again.
 */
final class NetworkStateHandler extends Handler {
    final HdRoomController roomUi;
    /**
     * The error dialog in use, or null once playback has resumed.
     */
    private Dialog dialog;

    NetworkStateHandler(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case VideoPlayer.STATE_ERROR:
            // Repeated errors add no second dialog while one is showing; a dismissed one is
            // replaced.
            if (dialog == null || !dialog.isShowing()) {
                DialogBuilder builder = new DialogBuilder(roomUi.topBarContext);
                builder.setMessage(R.string.kk_room_video_fail);
                builder.setPositiveButton(R.string.kk_retry, new ConnectVideoDialogListener(roomUi));
                builder.setNegativeButton(R.string.kk_cancel, new StopLoadingDialogListener(roomUi));
                // Not cancelable, so the user has to choose retry or cancel.
                builder.setCancelable(false);
                dialog = builder.create();
                dialog.show();
            }
            break;
        case VideoPlayer.STATE_PLAYING:
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was already closed, so the next error builds a fresh
            // one.
            dialog = null;
            break;
        default:
            break;
        }
    }
}
