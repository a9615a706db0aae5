/*
 * Closes the red packet list screen by finishing the activity passed in when the close control is
 * clicked.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

final class RedPacketCloseClickListener implements View.OnClickListener {
    final RedPacketActivity activity;

    RedPacketCloseClickListener(RedPacketActivity redPacketActivity) {
        activity = redPacketActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
