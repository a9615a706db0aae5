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
        // Only when connected: shows the checking toast, starts the update check, then calls
        // access$3500 on the activity.
        if (MeshowUtil.getNetworkType(this.activity) > 0) {
            MeshowUtil.showToastRes(activity, R.string.loading_check_soft);
            UpdateManager.getInstance().checkUpdate(true, this.activity);
            SettingActivity.access$3500(this.activity);
            return;
        }
        MeshowUtil.showToastRes(activity, R.string.kk_error_no_network);
    }
}
