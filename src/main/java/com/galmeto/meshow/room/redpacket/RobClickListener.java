/*
 * Sends a rob request over the room connection for the red packet stored in the clicked button's
 * tag. The packet is marked as requested before sending, so repeated taps on the same packet
 * object send one request. With no chat room open the click does nothing and the mark stays unset.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.Logger;

final class RobClickListener implements View.OnClickListener
{
    final RedPacketActivity activity;

    RobClickListener(RedPacketActivity redPacketActivity)
    {
        activity = redPacketActivity;
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getTag() != null)
        {
            final RedPacketInfo mRobRedPacket = (RedPacketInfo) v.getTag();
            if (ChatRoom.currentActivity != null && !mRobRedPacket.isRobRequested())
            {
                mRobRedPacket.markRobRequested();
                String msgStr = ChatMessageFactory.buildRobRedPacket(mRobRedPacket.getId());
                Logger.info(RedPacketActivity.logTag, "RedPacket robRedPackets msg = " + msgStr);
                ((ChatRoom) ChatRoom.currentActivity).getRoomConnection().sendMessage(msgStr);
            }
        }
    }
}
