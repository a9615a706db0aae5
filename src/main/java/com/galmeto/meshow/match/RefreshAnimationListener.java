/*
 * Listens to the refresh animation on one icon and, at each animation end, either restarts the
 * spin or runs a queued reload, based on flags shared with the activity.
 */
package com.galmeto.meshow.match;

import android.view.animation.Animation;
import android.widget.ImageView;

final class RefreshAnimationListener implements Animation.AnimationListener {
    final RefreshClickListener parent;
    final ImageView icon;

    RefreshAnimationListener(RefreshClickListener parent, ImageView iconView) {
        this.parent = parent;
        this.icon = iconView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // keep spinning while the refresh is running
        if (this.parent.activity.refreshing && !this.parent.activity.pendingRefresh) {
            this.icon.startAnimation(animation);
        }
        if (this.parent.activity.pendingRefresh) {
            // Cleared before reloading so a later animation end does not reload a second time.
            this.parent.activity.pendingRefresh = false;
            this.parent.activity.reloadData();

        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
