/*
 * Starts RedPacketSendActivity for a result with request code 0. The send screen answers with
 * result code 8 from SendClickListener after a packet is sent.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.Intent;
import android.view.View;

final class OpenSendClickListener implements View.OnClickListener
{
    final RedPacketActivity activity;

    OpenSendClickListener(RedPacketActivity redPacketActivity)
    {
        activity = redPacketActivity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, RedPacketSendActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
