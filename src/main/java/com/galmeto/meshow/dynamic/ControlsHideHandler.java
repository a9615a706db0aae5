/*
 * Main-thread Handler that hides a VideoPlayView's control bar when a delayed message arrives. The
 * touch and play/pause listeners post code 22 and the seek bar listener posts code 23, each 3000
 * ms ahead; both codes run the same fade-out and then set the bar INVISIBLE. Removing a pending
 * message before it fires cancels that hide.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.R;

final class ControlsHideHandler extends Handler
{
    final VideoPlayView playView;

    ControlsHideHandler(VideoPlayView playView)
    {
        super();
        this.playView = playView;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 22:
                Animation animation = AnimationUtils.loadAnimation(this.playView.context, R.anim.kk_dynamic_fade_out);
                this.playView.controlBar.startAnimation(animation);
                // The bar keeps its layout space.
                this.playView.controlBar.setVisibility(View.INVISIBLE);
                break;
            case 23:
                animation = AnimationUtils.loadAnimation(this.playView.context, R.anim.kk_dynamic_fade_out);
                this.playView.controlBar.startAnimation(animation);
                this.playView.controlBar.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
