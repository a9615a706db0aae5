/*
 * Serves as both the completion and the error listener for each MediaPlayer that VoicePlayer.play
 * creates. Under VoicePlayer's lock it sets the shared state and calls every listener with the
 * current source.
 */
package com.galmeto.meshow.news.chat;

import android.media.MediaPlayer;

/**
 * Marks the end of playback, or an error, and tells VoicePlayer's listeners.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    final VoicePlayer owner;

    PlayerCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        synchronized (owner.lock) {
            owner.state = PlayerState.COMPLETE;
            for (MediaPlayListener l : owner.listeners)
                l.onComplete(owner.currentSource);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        synchronized (owner.lock) {
            owner.state = PlayerState.ERROR;
            for (MediaPlayListener l : owner.listeners)
                l.onError(owner.currentSource);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
