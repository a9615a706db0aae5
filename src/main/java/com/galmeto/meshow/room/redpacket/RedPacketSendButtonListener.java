/*
 * Reacts to the two-way segment on the send screen. The first button hides the delay row and sets
 * packetType to 0, and the second shows it with the first delay option. Either way, segmentIndex
 * is reset to 0.
 */
package com.galmeto.meshow.room.redpacket;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.SegmentSelectListener;

final class RedPacketSendButtonListener implements SegmentSelectListener {

    final RedPacketSendActivity activity;

    RedPacketSendButtonListener(RedPacketSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSegmentSelected(int buttonId) {
        // The keyboard is dismissed for every selection, including ids matching neither button.
        MeshowUtil.hideKeyboard(this.activity, this.activity.packetNumInput);
        if(buttonId == R.id.button_one) {
            // packetType 0 goes with the first button; the row's fade-out plays before it is
            // hidden.
            this.activity.delayLine.startAnimation(this.activity.fadeOutAnimation);
            this.activity.segmentIndex = 0;
            this.activity.packetType = 0;
        } else if(buttonId == R.id.button_two) {
            this.activity.delayLine.startAnimation(this.activity.fadeInAnimation);
            // The row is made visible together with the fade-in so the animation can be seen.
            this.activity.delayLine.setVisibility(View.VISIBLE);
            this.activity.segmentIndex = 0;
            this.activity.packetType = this.activity.delayOptions[0];
        }

    }
}
