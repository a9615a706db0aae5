/*
 * Click handler for the back button that closes the task screen with the same
 * stay-then-slide-right transition that onBackPressed uses.
 */
package com.galmeto.meshow.task;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class BackClickListener implements View.OnClickListener {
    final TaskActivity activity;

    BackClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }
}
