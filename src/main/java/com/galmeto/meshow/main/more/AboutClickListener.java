/*
 * Click handler on the settings screen that opens the About screen when the network is up. A
 * positive network type counts as connected; otherwise it shows the no-network toast and does not
 * navigate.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

final class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (MeshowUtil.getNetworkType(this.activity) > 0) {
            Intent intent = new Intent(activity, About.class);
            this.activity.startActivity(intent);
            return;
        }
        MeshowUtil.showToastRes(activity, R.string.kk_error_no_network);
    }
}
