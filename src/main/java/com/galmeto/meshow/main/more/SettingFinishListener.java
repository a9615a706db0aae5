/*
 * Click handler that closes the settings screen with a custom transition instead of the default
 * one.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class SettingFinishListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingFinishListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
        // This call follows finish so the enter and exit animations apply to this closing
        // transition.
        this.activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }
}
