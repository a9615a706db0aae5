package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;

/**
 * Toggles the danma layer on each tap, with the controller's hdEnabled flag as its only state,
 * then refreshes the layout so the change is laid out.
 */
final class DanmaClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    DanmaClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }
    
    @Override
    public final void onClick(View v) {
        if (!roomUi.hdEnabled) {
            roomUi.hdEnabled = true;
            roomUi.danmaLayer.enable();
            // The icon and label show the action the next tap performs: close while enabled, open
            // while disabled.
            roomUi.danmaIcon.setImageResource(R.drawable.kk_danma_close);
            roomUi.danmaText.setText(R.string.kk_danma_close);
        } else {
            roomUi.hdEnabled = false;
            roomUi.danmaLayer.disable();
            roomUi.danmaIcon.setImageResource(R.drawable.kk_danma_open);
            roomUi.danmaText.setText(R.string.kk_danma_open);
        }
        HdRoomController.refreshLayout(roomUi);
    }
}
