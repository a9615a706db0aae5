/*
 * Closing the menu is only a layout refresh through the static HdRoomController.refreshLayout, and
 * nothing else is reset here.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class CloseMenuClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    CloseMenuClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        HdRoomController.refreshLayout(roomUi);
    }
}
