/*
 * Handles a tap on the red-packet overlay, which shows the head of a shared queue of
 * RedPacketInfo. In state 0, it sends visitors to sign in, drops empty or invalid heads, or sends
 * one rob request for the head packet. Any other case hides the layout.
 */
package com.galmeto.meshow.room.redpacket;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class RedPacketLayoutClickListener implements View.OnClickListener {

    final RedPacketLayout layout;

    RedPacketLayoutClickListener(RedPacketLayout layout) {
        this.layout = layout;
    }

    public final void onClick(View view) {
        ArrayList redPacketList;
        // Checks run on a copy taken under the lock, but removals and the robbed mark go to the
        // live list under the same lock.
        synchronized(RedPacketLayout.dataLock) {
            redPacketList = (ArrayList) this.layout.redPacketList.clone();
        }
        Logger.info(this.layout.logTag, "RedPacket RedPacketLayout click state=0");
        // Taps in any state other than 0 skip straight to hiding the layout.
        if(this.layout.state == 0) {
            // A visitor's click hides the layout and opens the room's sign-in menu instead of
            // robbing.
            if(!UserSession.getInstance().isLogin()) {
                this.layout.hideLayout();
                if(ChatRoom.currentActivity != null) {
                    ((ChatRoom) ChatRoom.currentActivity).showMenuPopup();
                }
                return;
            } else if(redPacketList.size() == 0) {
                this.layout.hideLayout();
                return;
            } else if(redPacketList.get(0) == null || TextUtils.isEmpty(((RedPacketInfo) redPacketList.get(0)).getId())) {
                // Drop an invalid packet from the head of the queue
                synchronized(RedPacketLayout.dataLock) {
                    this.layout.redPacketList.remove(0);
                }

                this.layout.hideLayout();
                return;
            } else if(ChatRoom.currentActivity != null && !((RedPacketInfo) redPacketList.get(0))
                    .isRobbed()) {
                synchronized(RedPacketLayout.dataLock) {
                    ((RedPacketInfo) this.layout.redPacketList.get(0)).markRobbed();
                }

                String msg = ChatMessageFactory.buildRobMessage(
                    ((RedPacketInfo) redPacketList.get(0)).getId());
                Logger.info(this.layout.logTag, "RedPacket robRedPackets msg = " + msg);
                ((ChatRoom) ChatRoom.currentActivity).getRoomConnection().sendMessage(msg);
                // The rob indicator is shown and the layout stays open, waiting for the outcome.
                this.layout.robIndicator.setVisibility(View.VISIBLE);
                return;
            } else {
                // Already robbed, or no room open: this falls through to hide the layout.
                Logger.info(this.layout.logTag, "RedPacket RedPacketLayout isRob = true");
            }
        }

        this.layout.hideLayout();
    }
}
