package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Gift star tab 1 (last week); the list loads when the indicator slide ends.
 */
final class PreWeekClickListener implements View.OnClickListener {
    final RankActivity activity;

    PreWeekClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectSubTab(1);
    }
}
