package com.galmeto.meshow.room;

import android.view.View;

/**
 * Taps on the danmaku control bar itself keep the bars up for another 5 s instead of reaching the
 * video underneath.
 */
final class ControllerClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    ControllerClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.restartTopBarHideTimer();
    }
}
