/*
 * Each tap opens or closes the controller's top list through toggleTopList, and no other state is
 * kept here.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    MoreClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.toggleTopList();
    }
}
