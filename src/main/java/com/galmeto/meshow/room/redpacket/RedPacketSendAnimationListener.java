/*
 * Hides the send screen's delay row after a fade animation finishes.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;
import android.view.animation.Animation;

final class RedPacketSendAnimationListener implements Animation.AnimationListener {

    final RedPacketSendActivity activity;

    RedPacketSendAnimationListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    /**
     * Setting GONE waits for the end, so the fade-out plays before the row disappears.
     */
    public final void onAnimationEnd(Animation animation) {
        this.activity.delayLine.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
