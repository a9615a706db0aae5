/*
 * Refresh button listener. Unless a refresh is already running, it spins the view's refresh_icon,
 * asks the activity to refresh rank info, and attaches a RefreshAnimationListener for that icon.
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;

final class RefreshClickListener implements View.OnClickListener {
    final MatchInfoActivity activity;

    RefreshClickListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.refreshing) {
            ImageView iconView = (ImageView) v.findViewById(R.id.refresh_icon);
            iconView.startAnimation(this.activity.refreshAnim);
            MatchInfoActivity.refreshRankInfo(this.activity);
            // Replaces any earlier listener on the shared refreshAnim, so only the icon clicked
            // last is tracked.
            this.activity.refreshAnim.setAnimationListener(new RefreshAnimationListener(this, iconView));
        }
    }
}
