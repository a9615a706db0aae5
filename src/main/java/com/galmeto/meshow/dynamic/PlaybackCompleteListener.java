/*
 * MediaPlayer completion callback that sets the VideoPlayView control bar back to VISIBLE once
 * playback finishes, without scheduling an auto-hide.
 */
package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener
{
    final VideoPlayView playView;

    PlaybackCompleteListener(VideoPlayView playView)
    {
        this.playView = playView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        // While loading shows, the controls stay hidden on completion.
        if (this.playView.loadingView.getVisibility() == View.VISIBLE)
            return;
        this.playView.controlBar.setVisibility(View.VISIBLE);
    }
}
