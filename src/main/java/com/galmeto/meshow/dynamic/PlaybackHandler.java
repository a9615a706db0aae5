/*
 * Handler tied to an Mp3StreamPlayer. BufferCheckTask calls onBuffering on a stall during
 * playback, and onBuffering only reads the player's control.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler
{
    Mp3StreamPlayer player;

    @Override
    public final void handleMessage(Message msg)
    {
    }

    public final void onBuffering()
    {
        if (this.player.control != null)
        {
            PlaybackControl control = this.player.control;
        }
    }
}
