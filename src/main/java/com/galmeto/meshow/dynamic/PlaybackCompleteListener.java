package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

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
        // 0 is View.VISIBLE. While loading shows, the controls stay hidden on completion.
        if (this.playView.loadingView.getVisibility() == 0)
            return;
        this.playView.controlBar.setVisibility(0);
    }
}
