package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Time tab 0 (today); the list loads when the indicator slide ends.
 */
final class TodayClickListener implements View.OnClickListener {
    final RankActivity activity;

    TodayClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTimeTab(0);
    }
}
