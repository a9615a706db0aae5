/*
 * Applies the picker's choice to RedPacketSendActivity: it shows the label, stores the index and
 * sets packetType from delayOptions, then closes the picker.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

final class RedPacketNumberPickDoneListener implements View.OnClickListener {

    final RedPacketNumberPickClickListener parent;

    RedPacketNumberPickDoneListener(RedPacketNumberPickClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        this.parent.activity.delayTimeText.setText(this.parent.activity.amountPicker.getSelectedText());
        this.parent.activity.segmentIndex = this.parent.activity.amountPicker.getSelectedIndex();
        // delayOptions is read at the picker's index, so its entries must line up with the labels
        // given to the picker.
        this.parent.activity.packetType = this.parent.activity.delayOptions[this.parent.activity.segmentIndex];
        this.parent.activity.amountPicker.dismiss();
    }
}
