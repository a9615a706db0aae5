/*
 * Animation listener that ignores start and repeat events and reports only the end of the
 * animation to FamilyRankList through onHideAnimationEnd, so the screen can react once the
 * animation has finished.
 */
package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

final class FamilyRankAnimationEndListener implements Animation.AnimationListener {
    final FamilyRankList list;

    FamilyRankAnimationEndListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        list.onHideAnimationEnd();
    }
}
