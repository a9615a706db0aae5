/*
 * Click handler that opens the room animation settings screen. It makes no network or login check
 * before navigating.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

final class RoomAnimationClickListener implements View.OnClickListener {
    final SettingActivity activity;

    RoomAnimationClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, RoomAnimationSet.class);
        this.activity.startActivity(intent);
    }
}
