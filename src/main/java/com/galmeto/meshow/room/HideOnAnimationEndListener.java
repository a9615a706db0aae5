/*
 * Animation listener that sets the auto-follow layout to GONE once its animation ends, so the view
 * disappears after the animation rather than before it. Start and repeat events are ignored.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final AutoFollowLayout layout;
    HideOnAnimationEndListener(AutoFollowLayout autoFollowLayout) {
        layout = autoFollowLayout;
    }
    @Override
    public final void onAnimationEnd(Animation anim) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
