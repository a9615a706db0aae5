/*
 * Closes the red-packet send screen and hides its keyboard when tapped.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class RedPacketSendFinishClickListener implements View.OnClickListener {

    final RedPacketSendActivity activity;

    RedPacketSendFinishClickListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
        // finish() does not destroy the activity at once, so the input view can still be used to
        // hide the keyboard.
        MeshowUtil.hideKeyboard(this.activity, this.activity.packetNumInput);
    }
}
