package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Time tab 1 (this week); the list loads when the indicator slide ends.
 */
final class WeekClickListener implements View.OnClickListener {
    final RankActivity activity;

    WeekClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTimeTab(1);
    }
}
