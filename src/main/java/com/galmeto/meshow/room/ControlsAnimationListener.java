/*
 * Animation callback tied to a top bar controller. When an animation ends, it detaches the
 * animation from the top list and makes the list visible if the top bar is shown, or invisible if
 * not.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class ControlsAnimationListener implements Animation.AnimationListener {
    final RoomTopBarController owner;

    ControlsAnimationListener(RoomTopBarController control) {
        this.owner = control;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        // Clearing the animation matters because the mode click listeners accept taps only while
        // the list's animation is null or ended.
        this.owner. topList.setAnimation(null);
        if (this.owner.topBar.isShown())
            this.owner.topList.setVisibility(View.VISIBLE);
        else {
            this.owner.topList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
