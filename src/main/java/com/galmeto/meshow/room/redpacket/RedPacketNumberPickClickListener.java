/*
 * Opens a wheel picker over the activity's delay labels when the delay selector is tapped,
 * reopening it on the current segmentIndex. It then hands confirmation to
 * RedPacketNumberPickDoneListener.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.widget.pick.NumberPicker;

final class RedPacketNumberPickClickListener implements View.OnClickListener {

    final RedPacketSendActivity activity;

    RedPacketNumberPickClickListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.amountPicker = new NumberPicker(this.activity, this.activity.giftNames,
                this.activity.delayLabels);
        this.activity.amountPicker.show();
        this.activity.amountPicker.initWheel();
        this.activity.amountPicker.initButtons();
        this.activity.amountPicker.setSelectedIndex(this.activity.segmentIndex);
        this.activity.amountPicker.setOnConfirmListener(new RedPacketNumberPickDoneListener(this));
    }
}
