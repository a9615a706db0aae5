/*
 * Opens a wheel picker over the available gifts when the gift selector is tapped. It hands
 * RedPacketGiftPickDoneListener a copy of the shared gift list, so the picked index is applied to
 * the same list the picker was built from.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.widget.pick.NumberPicker;

import java.util.ArrayList;

final class RedPacketGiftPickClickListener implements View.OnClickListener {

    final RedPacketSendActivity activity;

    RedPacketGiftPickClickListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        ArrayList coolList;
        // The list is copied under the shared lock, so later changes to the static list cannot
        // shift which GiftItem a picked index refers to.
        synchronized(RedPacketSendActivity.dataLock) {
            // The picker is not shown when no gifts are loaded or the activity has no display
            // names for them.
            if(RedPacketSendActivity.giftList == null || RedPacketSendActivity.giftList.size() == 0 ||
                    this.activity.giftDisplayNames.length == 0) {
                return;
            }
            coolList = (ArrayList) RedPacketSendActivity.giftList.clone();
        }
        this.activity.packetPicker = new NumberPicker(this.activity, this.activity.giftNames,
                this.activity.giftDisplayNames);
        this.activity.packetPicker.show();
        this.activity.packetPicker.initWheel();
        this.activity.packetPicker.initButtons();
        // The wheel reopens on the gift chosen last time.
        this.activity.packetPicker.setSelectedIndex(this.activity.selectedGiftIndex);
        this.activity.packetPicker.setOnConfirmListener(
            new RedPacketGiftPickDoneListener(this, coolList));
    }
}
