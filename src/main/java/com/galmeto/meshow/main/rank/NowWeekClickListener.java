package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Gift star tab 0 (this week); the list loads when the indicator slide ends.
 */
final class NowWeekClickListener implements View.OnClickListener {
    final RankActivity activity;

    NowWeekClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectSubTab(0);
    }
}
