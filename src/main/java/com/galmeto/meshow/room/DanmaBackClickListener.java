package com.galmeto.meshow.room;

import android.view.View;

/**
 * Back arrow of the danmaku input bar: closes the bar and the keyboard.
 */
final class DanmaBackClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    DanmaBackClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.scheduleControllerHide();
    }
}
