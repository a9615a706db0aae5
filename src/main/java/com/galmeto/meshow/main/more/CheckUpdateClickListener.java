/*
 * Click handler on the settings screen that starts a version check through the UpdateManager
 * singleton. The settings activity is passed to the check, and the activity is marked as checking
 * only after the call starts. A zero or lower network type counts as offline.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.util.MeshowUtil;

final class CheckUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CheckUpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only when connected: shows the checking toast, starts the update check, then marks
        // the activity as checking.
        if (MeshowUtil.getNetworkType(this.activity) > 0) {
            MeshowUtil.showToastRes(activity, R.string.loading_check_soft);
            UpdateManager.getInstance().checkVersion(true, this.activity);
            this.activity.checkingVersion = true;
            return;
        }
        // When offline, no check starts and checkingVersion is left unchanged.
        MeshowUtil.showToastRes(activity, R.string.kk_error_no_network);
    }
}
