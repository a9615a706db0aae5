/*
 * Completion callback for VideoChatMode's player. It switches the room layout to mode 1 once the
 * video finishes, whichever player called it.
 */
package com.galmeto.meshow.room.mode;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoChatMode mode;
    final RoomVideoChatLayout layout;

    VideoCompletionListener(VideoChatMode videoChatMode, RoomVideoChatLayout roomLayout) {
        this.mode = videoChatMode;
        this.layout = roomLayout;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.layout.switchRoomMode(1);
    }
}
