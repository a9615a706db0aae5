/*
 * A tap only asks the controller to show its gift layout, and no refresh logic lives here.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    RefreshClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.showGiftLayout();
    }
}
