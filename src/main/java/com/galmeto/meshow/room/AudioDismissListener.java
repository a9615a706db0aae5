/*
 * Dismiss hook that calls MPAudioTrack.disableAudio with false whenever the dialog it is attached
 * to closes.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.room.videoplayer.MPAudioTrack;

final class AudioDismissListener implements DialogInterface.OnDismissListener {
    final ChatInputPanel panel;
    AudioDismissListener(ChatInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MPAudioTrack.disableAudio(false);
    }
}
