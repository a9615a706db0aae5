/*
 * Click handler on the settings screen that opens the account binding screen. It requires both a
 * positive network type and a logged-in session. If offline, it shows the no-network toast; if
 * online but logged out, it shows the login hint.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class BindClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BindClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (MeshowUtil.getNetworkType(this.activity) > 0) {
            // The login check runs only after the network check, so an offline user sees the
            // network toast and not the login hint.
            if (UserSession.getInstance().isNotLoggedIn()) {
                MeshowUtil.showToast(activity, this.activity.getString(R.string.login_dialog_hint));
                return;
            }
            Intent intent = new Intent(activity, BindActivity.class);
            this.activity.startActivity(intent);
            // The return keeps the no-network toast from showing after a successful navigation.
            return;
        }
        MeshowUtil.showToastRes(activity, R.string.kk_error_no_network);
    }
}
