/*
 * Starts playback once the MediaPlayer is prepared. It sets the VoicePlayer state to PLAYING and
 * calls onPlay on every listener with the current source. If start throws IllegalStateException,
 * the state becomes ERROR and listeners get onError instead.
 */
package com.galmeto.meshow.news.chat;

import android.media.MediaPlayer;

import com.galmeto.meshow.util.Logger;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayer owner;

    PlayerPreparedListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Logger.verbose(VoicePlayer.TAG, "onPrepared >> " + owner.currentSource + " state = " + owner.state);
        // owner.lock is held across start, the state change and all listener callbacks.
        synchronized (owner.lock){
            try {
                mp.start();
                owner.state = PlayerState.PLAYING;
                for (MediaPlayListener l : owner.listeners)
                    l.onPlay(owner.currentSource);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                owner.state = PlayerState.ERROR;
                for (MediaPlayListener l : owner.listeners)
                    l.onError(owner.currentSource);
            }
        }
    }
}
