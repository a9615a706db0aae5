/*
 * Timer task that detects a stalled MP3 stream. If the player's input buffer counter has not moved
 * since the previous run, a player in the Playing state is reported through
 * playbackHandler.onBuffering, and the state becomes Retrieving whatever it was. Each run then
 * records the counter for the next comparison.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.util.Logger;

import java.util.TimerTask;

final class BufferCheckTask extends TimerTask
{
    Mp3StreamPlayer player;

    @Override
    public final void run()
    {
        // No new input buffer since the last check means the stream is stalling
        if (this.player.lastInputBufIndex == this.player.inputBufIndex) {
            Logger.debug("MP3RadioStreamPlayer", "----lastInputBufIndex " + this.player.lastInputBufIndex);
            Logger.debug("MP3RadioStreamPlayer", "----bufIndexCheck " + this.player.inputBufIndex);
            if (this.player.state == PlayerState.Playing) {
                Logger.debug("MP3RadioStreamPlayer", "buffering???? onRadioPlayerBuffering");
                this.player.playbackHandler.onBuffering();
            }
            this.player.state = PlayerState.Retrieving;
        }
        this.player.lastInputBufIndex = this.player.inputBufIndex;
        Logger.debug("MP3RadioStreamPlayer", "lastInputBufIndex " + this.player.lastInputBufIndex);
        // Wrap the counter after 9999. lastInputBufIndex already holds the old number, e.g. 10000
        // against a new 0, so the next run counts as progress even if no input arrived.
        if (this.player.inputBufIndex > 9999) {
            this.player.inputBufIndex = 0;
        }
    }
}
