package com.galmeto.meshow.main.rank;

import android.view.View;

/**
 * Time tab 3 (all time); the list loads when the indicator slide ends.
 */
final class AllClickListener implements View.OnClickListener {
    final RankActivity activity;

    AllClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTimeTab(3);
    }
}
