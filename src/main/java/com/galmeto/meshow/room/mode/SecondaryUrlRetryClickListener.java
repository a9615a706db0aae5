/*
 * Dialog button handler that dismisses the dialog and restarts playback from the layout's
 * secondary URL.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class SecondaryUrlRetryClickListener implements DialogInterface.OnClickListener {
    final RoomVideoChatLayout layout;

    SecondaryUrlRetryClickListener(RoomVideoChatLayout roomLayout) {
        this.layout = roomLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This requires the layout's currentMode to be a VideoPlayerMode, because the next line
        // casts it.
        dialog.dismiss();
        ((VideoPlayerMode) this.layout.currentMode).startVideo(this.layout.secondaryUrl);
    }
}
