/*
 * Opens RedPacketDetailsActivity for the red packet stored in the clicked view's tag, passing it
 * under the "redPacket" extra; a click on a view with no tag does nothing.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.RedPacketInfo;

final class DetailsClickListener implements View.OnClickListener
{
    final RedPacketActivity activity;

    DetailsClickListener(RedPacketActivity redPacketActivity)
    {
        activity = redPacketActivity;
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getTag() != null)
        {
            RedPacketInfo mRobRedPacket = (RedPacketInfo) v.getTag();
            Intent intent = new Intent(activity, RedPacketDetailsActivity.class);
            intent.putExtra("redPacket", mRobRedPacket);
            activity.startActivity(intent);
        }
    }
}
