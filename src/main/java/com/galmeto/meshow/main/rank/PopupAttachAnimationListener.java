/*
 * When the animation ends and attachOnEnd is set, adds FamilyRankList's mask view to its content
 * layout; start and repeat events are ignored.
 */
package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

final class PopupAttachAnimationListener implements Animation.AnimationListener {
    final FamilyRankList list;
    final boolean attachOnEnd;

    PopupAttachAnimationListener(FamilyRankList list, boolean attachOnEnd) {
        this.list = list;
        this.attachOnEnd = attachOnEnd;
    }

    public final void onAnimationEnd(Animation animation) {

        if (attachOnEnd) {
            // Adding only when absent avoids the exception addView throws for a view that already
            // has a parent.
            if (list.contentLayout.indexOfChild(list.maskView) < 0)
                list.contentLayout.addView(list.maskView);
        }

    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
