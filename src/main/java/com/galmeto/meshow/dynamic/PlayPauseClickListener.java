/*
 * Play/pause button handler that toggles the player and stores the returned paused flag on the
 * view. When playback resumes, it restarts the 3000 ms auto-hide by clearing any pending message
 * 22 and posting a new one.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener
{
    final VideoPlayView playView;

    PlayPauseClickListener(VideoPlayView playView)
    {
        this.playView = playView;
    }

    @Override
    public final void onClick(View view)
    {
        this.playView.paused = this.playView.player.togglePause();
        if ((!this.playView.paused) && (this.playView.controlHandler != null))
        {
            if ((this.playView.controlHandler != null) && (this.playView.controlHandler.hasMessages(22)))
                this.playView.controlHandler.removeMessages(22);
            this.playView.controlHandler.sendEmptyMessageDelayed(22, 3000L);
        }
    }
}
