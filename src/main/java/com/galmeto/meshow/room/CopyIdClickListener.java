/*
 * A tap starts registration for the current room id through MeshowUtil.startRegister, then closes
 * loginPopup if the controller holds one. CopyRoomIdClickListener does the same with
 * giftLoginPopup.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CopyIdClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    CopyIdClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        Context context = roomUi.context;
        MeshowUtil.startRegister(roomUi.roomId);
        if (roomUi.loginPopup != null) {
            roomUi.loginPopup.dismiss();
        }
    }
}
