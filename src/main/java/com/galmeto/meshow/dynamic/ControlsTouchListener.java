/*
 * Touch handler for the video view that flips the control bar between VISIBLE and INVISIBLE. While
 * playback is not paused it posts message 22 so ControlsHideHandler hides the bar 3000 ms later.
 * Any pending 22 is removed first, so repeated touches restart the delay instead of stacking
 * hides.
 */
package com.galmeto.meshow.dynamic;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener
{
    final VideoPlayView playView;

    ControlsTouchListener(VideoPlayView playView)
    {
        this.playView = playView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (this.playView.loadingView.getVisibility() == View.VISIBLE)
            return false;
        if ((this.playView.controlHandler != null) && (this.playView.controlHandler.hasMessages(22)))
            this.playView.controlHandler.removeMessages(22);
        if (this.playView.controlBar.getVisibility() != View.VISIBLE)
        {
            this.playView.controlBar.setVisibility(View.VISIBLE);
        } else {
            this.playView.controlBar.setVisibility(View.INVISIBLE);
        }
        if ((!this.playView.paused) && (this.playView.controlHandler != null))
            this.playView.controlHandler.sendEmptyMessageDelayed(22, 3000L);
        return false;
    }
}
