package com.galmeto.meshow.main.rank;

import android.view.animation.Animation;

/**
 * When a tab indicator has slid to the chosen tab, the list for that tab is requested.
 */
final class TabAnimListener implements Animation.AnimationListener {
    final RankActivity activity;

    TabAnimListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Null once the screen is destroyed.
        if (activity.handler != null) {
            activity.loadRankData();
        }
    }
}
