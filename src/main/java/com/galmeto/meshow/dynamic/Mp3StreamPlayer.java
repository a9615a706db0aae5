/*
 * Holds an MP3 stream player's state: the AudioTrack and MediaCodec, the input buffer counters
 * that BufferCheckTask compares, the player state, and the Timer that schedules that check.
 * stopPlayback flags a stop and cancels the timer and the task. release calls stopPlayback first,
 * then stops and frees the codec and the audio track, nulling each so a second release skips them.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.media.AudioTrack;
import android.media.MediaCodec;

import java.util.Timer;

@SuppressLint("NewApi")
public final class Mp3StreamPlayer
{
    protected AudioTrack audioTrack;
    protected MediaCodec codec;
    protected int inputBufIndex;
    protected int lastInputBufIndex;
    protected Boolean stopRequested;
    protected PlaybackControl control;
    PlaybackHandler playbackHandler;
    BufferCheckTask bufferCheckTask;
    PlayerState state;
    Timer bufferTimer;

    public final void release()
    {
        stopPlayback();
        Boolean isPlaying = false;
        if (this.codec != null)
        {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
        if (this.audioTrack != null)
        {
            this.audioTrack.flush();
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    public final void stopPlayback()
    {
        this.stopRequested = true;
        if (this.bufferTimer != null)
        {
            this.bufferTimer.cancel();
            this.bufferTimer = null;
        }
        if (this.bufferCheckTask != null)
        {
            this.bufferCheckTask.cancel();
            this.bufferCheckTask = null;
        }
    }
}
