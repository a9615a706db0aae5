/*
 * Applies the gift chosen in the picker to RedPacketSendActivity: it shows the selected label,
 * stores the matching GiftItem and its index, recomputes the total and closes the picker.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.model.GiftItem;

import java.util.ArrayList;

final class RedPacketGiftPickDoneListener implements View.OnClickListener {

    final RedPacketGiftPickClickListener parent;
    /**
     * Copy of the gift list taken when the picker opened; its order must match the picker's
     * entries.
     */
    final ArrayList packets;

    RedPacketGiftPickDoneListener(RedPacketGiftPickClickListener parent, ArrayList packets) {
        this.parent = parent;
        this.packets = packets;
    }

    public final void onClick(View view) {
        this.parent.activity.giftSelectText.setText(this.parent.activity.packetPicker.getSelectedText());
        // The picker index is looked up in the copy, not in the live static list.
        this.parent.activity.selectedGift = (GiftItem)this.packets.get(
                this.parent.activity.packetPicker.getSelectedIndex());
        this.parent.activity.selectedGiftIndex = this.parent.activity.packetPicker.getSelectedIndex();
        RedPacketSendActivity.refreshTotalAmount(this.parent.activity);
        this.parent.activity.packetPicker.dismiss();
    }
}
