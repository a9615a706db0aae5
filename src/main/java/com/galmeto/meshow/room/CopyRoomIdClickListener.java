/*
 * A tap starts registration for the current room id through MeshowUtil.startRegister, then closes
 * giftLoginPopup if the controller holds one. CopyIdClickListener does the same with loginPopup.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CopyRoomIdClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    CopyRoomIdClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        Context context = roomUi.context;
        MeshowUtil.startRegister(roomUi.roomId);
        if (roomUi.giftLoginPopup != null) {
            roomUi.giftLoginPopup.dismiss();
        }
    }
}
