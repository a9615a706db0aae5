/*
 * Seek bar callbacks for VideoPlayView. A user drag seeks the player to the new progress, and
 * while the thumb is held any pending hide message 23 is cancelled, so the controls stay up. On
 * release, if playback is not paused, message 23 is posted again so ControlsHideHandler hides the
 * bar 3000 ms later.
 */
package com.galmeto.meshow.dynamic;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final VideoPlayView playView;

    SeekBarListener(VideoPlayView playView)
    {
        this.playView = playView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
            this.playView.player.seekTo(progress);
        // This also runs for progress updates not made by the user, so every progress change
        // cancels a pending hide.
        if ((this.playView.controlHandler != null) && (this.playView.controlHandler.hasMessages(23)))
            this.playView.controlHandler.removeMessages(23);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        if ((this.playView.controlHandler != null) && (this.playView.controlHandler.hasMessages(23)))
            this.playView.controlHandler.removeMessages(23);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if (!this.playView.paused)
        {
            if ((this.playView.controlHandler != null) && (this.playView.controlHandler.hasMessages(22)))
                this.playView.controlHandler.removeMessages(23);
            if (this.playView.controlHandler != null)
                this.playView.controlHandler.sendEmptyMessageDelayed(23, 3000L);
        }
    }
}
