/*
 * Validates and sends a red packet when the send button is clicked. After checkInput passes, the
 * cost of gift count times the selected gift's price is compared with the user's balance. A
 * shortfall opens the not-enough-money flow. Otherwise a message built from gift id, gift count,
 * packet count and packet type is sent on the room connection, and the screen finishes with result
 * code 8.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class SendClickListener implements View.OnClickListener {
    final RedPacketSendActivity activity;

    SendClickListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (RedPacketSendActivity.checkInput(activity)) {
            double giftNum = Double.valueOf(activity.giftNumInput.getText().toString());
            // A balance of 9000 against 20 gifts at price 500, a cost of 10000, shows the
            // not-enough-money flow.
            if (UserSession.getInstance().getMoney() < giftNum * Double.valueOf(activity.selectedGift.getPrice())) {
                RedPacketSendActivity.showNotEnoughMoney(activity);
            } else {
                if (ChatRoom.currentActivity != null) {
                    String msgStr = ChatMessageFactory.buildSendRedPacket(
                            activity.selectedGift.getId(),
                            Double.valueOf(activity.giftNumInput.getText().toString()),
                            Integer.valueOf(activity.packetNumInput.getText().toString()), activity.packetType);
                    Logger.info(RedPacketSendActivity.logTag, "RedPacket send RedPacket msg = " + msgStr);
                    ((ChatRoom) ChatRoom.currentActivity).getRoomConnection().sendMessage(msgStr);
                }
                // The toast, result code 8 and finish follow whether or not a chat room was
                // available to send through.
                MeshowUtil.showToastRes(activity, R.string.kk_send_redpacket_go);
                Intent intent = new Intent();
                activity.setResult(8, intent);
                activity.finish();
            }
        }
    }
}
