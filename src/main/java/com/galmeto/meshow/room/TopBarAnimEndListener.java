/*
 * After the top list animation ends, clears it from the list bar and makes the list visible only
 * while the top bar itself is shown.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class TopBarAnimEndListener implements Animation.AnimationListener {
    final HdRoomController roomUi;
    
    TopBarAnimEndListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the animation first keeps the finished animation from staying attached to the
        // view.
        roomUi.topListBar.setAnimation(null);
        if (roomUi.topBar.isShown()) {
            roomUi.topListBar.setVisibility(View.VISIBLE);
        } else {
            roomUi.topListBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
