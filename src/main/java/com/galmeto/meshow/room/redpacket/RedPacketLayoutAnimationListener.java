/*
 * Hides RedPacketLayout's view once an animation it listens to has finished.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;
import android.view.animation.Animation;

final class RedPacketLayoutAnimationListener implements Animation.AnimationListener {

    final RedPacketLayout layout;

    RedPacketLayoutAnimationListener(RedPacketLayout layout) {
        this.layout = layout;
    }

    /**
     * The view is set to GONE only after the animation has run, so the exit animation stays
     * visible.
     */
    public final void onAnimationEnd(Animation animation) {
        this.layout.layoutView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
