/*
 * Wraps one MediaPlayer at a time behind a lock. play releases any previous player, records the
 * source, sets PREPARING and prepares asynchronously; PlayerPreparedListener then starts it, and
 * PlayerCompletionListener records COMPLETE or ERROR. pause, stop and release change the state
 * under the same lock. Most changes are reported to the listeners list, which setPlayListener
 * replaces with at most one entry.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galmeto.meshow.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one voice message at a time, from a local path or a URL (the key), and reports its state
 * to the listeners.
 */
final class VoicePlayer {
    static final String TAG = VoicePlayer.class.getSimpleName();

    /**
     * Guards listeners, state, currentSource and player; PlayerCompletionListener takes it as
     * well.
     */
    final Object lock = new Object();
    final List<MediaPlayListener> listeners = new ArrayList<MediaPlayListener>();
    String currentSource;
    PlayerState state = PlayerState.READY;

    private final Context context;
    private MediaPlayer player;

    VoicePlayer(Context context) {
        this.context = context;
    }

    /**
     * Replaces the listeners instead of adding to them; passing null leaves none.
     */
    final void setPlayListener(MediaPlayListener listener) {
        synchronized (lock) {
            listeners.clear();
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    final PlayerState getState() {
        return state;
    }

    final String getCurrentKey() {
        return currentSource;
    }

    /**
     * Stops what plays and prepares the new source; PlayerPreparedListener starts it.
     */
    final void play(String source) {
        Logger.verbose(TAG, "play " + source);
        synchronized (lock) {
            // Releasing first means a new play cuts off the previous source, and the released
            // player no longer delivers callbacks.
            releasePlayer();
            currentSource = source;
            state = PlayerState.PREPARING;
            // Listeners hear onReadyToPlay before the data source is set, so they know the source
            // even if setup fails.
            for (MediaPlayListener l : listeners)
                l.onReadyToPlay(source);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            PlayerCompletionListener completion = new PlayerCompletionListener(this);
            player.setOnCompletionListener(completion);
            player.setOnErrorListener(completion);
            player.setOnPreparedListener(new PlayerPreparedListener(this));
            // Each of the three setup exceptions leads to the ERROR state and onError for this
            // source.
            try {
                player.setDataSource(source);
                player.prepareAsync();
            } catch (IOException e) {
                Logger.error(TAG, "play " + e.getMessage());
                fail();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "play " + e.getMessage());
                fail();
            } catch (IllegalStateException e) {
                Logger.error(TAG, "play " + e.getMessage());
                fail();
            }
        }
    }

    /**
     * Called by play, which already holds the lock.
     */
    private void fail() {
        state = PlayerState.ERROR;
        for (MediaPlayListener l : listeners)
            l.onError(currentSource);
    }

    final void pause() {
        synchronized (lock) {
            if (player != null && state == PlayerState.PLAYING) {
                player.pause();
                // A pause is reported as COMPLETE, and since play always builds a new player, the
                // next play starts the source from the beginning.
                state = PlayerState.COMPLETE;
                for (MediaPlayListener l : listeners)
                    l.onComplete(currentSource);
            }
        }
    }

    final void stop() {
        synchronized (lock) {
            // Listeners hear onComplete only if something was preparing or playing; stopping an
            // idle or finished player is silent.
            boolean wasActive = state == PlayerState.PLAYING || state == PlayerState.PREPARING;
            releasePlayer();
            state = PlayerState.READY;
            if (wasActive) {
                for (MediaPlayListener l : listeners)
                    l.onComplete(currentSource);
            }
        }
    }

    final void release() {
        synchronized (lock) {
            releasePlayer();
            listeners.clear();
            state = PlayerState.READY;
            // The listeners are dropped too, so setPlayListener must be called again before this
            // player is reused.
            currentSource = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some player states; the exception is
                // logged and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                Logger.verbose(TAG, "stop " + e.getMessage());
            }
            player.release();
            player = null;
        }
    }
}
