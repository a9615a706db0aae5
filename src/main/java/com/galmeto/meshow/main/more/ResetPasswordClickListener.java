/*
 * Click handler that opens the reset password screen for a logged-in user; a logged-out user gets
 * the login hint toast instead.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class ResetPasswordClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ResetPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only login is checked here, with no network check, unlike the bind and feedback
        // listeners.
        if (UserSession.getInstance().isNotLoggedIn()) {
            MeshowUtil.showToast(activity, this.activity.getString(R.string.login_dialog_hint));
            return;
        }
        Intent intent = new Intent(activity, ResetPassword.class);
        this.activity.startActivity(intent);
    }
}
