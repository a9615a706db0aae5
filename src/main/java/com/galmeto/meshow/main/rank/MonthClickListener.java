package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Time tab 2 (this month); the list loads when the indicator slide ends.
 */
final class MonthClickListener implements View.OnClickListener {
    final RankActivity activity;

    MonthClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTimeTab(2);
    }
}
