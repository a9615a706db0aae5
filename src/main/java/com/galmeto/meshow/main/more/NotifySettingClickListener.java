/*
 * Click handler that opens the notification settings screen. Unlike the other setting listeners,
 * it makes no network or login check.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

final class NotifySettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    NotifySettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, NotifySettingActivity.class);
        this.activity.startActivity(intent);
    }
}
