package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

/**
 * When the arrow has turned for an opened popup, the dim view is laid over the lists.
 */
final class ArrowRotateListener implements Animation.AnimationListener {
    final RankActivity activity;
    final boolean expanded;

    ArrowRotateListener(RankActivity activity, boolean expanded) {
        this.activity = activity;
        this.expanded = expanded;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (expanded && activity.tipLayer.isShowing()) {
            // addView throws if the view already has a parent, so it is added only when absent.
            if (activity.listParent.indexOfChild(activity.dimView) < 0)
                activity.listParent.addView(activity.dimView);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
