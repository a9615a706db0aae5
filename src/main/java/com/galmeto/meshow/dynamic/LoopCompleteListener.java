/*
 * MediaPlayer completion callback that shows the VideoPlayView control bar when playback ends,
 * unless the loading view is visible. It behaves the same as PlaybackCompleteListener.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

final class LoopCompleteListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayView playView;

    LoopCompleteListener(VideoPlayView playView)
    {
        this.playView = playView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        if (this.playView.loadingView.getVisibility() == View.VISIBLE)
            return;
        this.playView.controlBar.setVisibility(View.VISIBLE);
    }
}
