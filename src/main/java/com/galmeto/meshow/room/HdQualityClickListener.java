/*
 * Handles a tap that picks room mode 5. It closes the top list, stores the mode for the current
 * network class and switches the video layout to that mode.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class HdQualityClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    HdQualityClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.hideTopList();
        if (MeshowUtil.isFastMobileNetwork(roomUi.topBarContext)) {
            UserSession.getInstance().setFastNetworkMode(5);
        } else {
            UserSession.getInstance().setSlowNetworkMode(5);
        }
        roomUi.videoChatLayout.switchRoomMode(5);
        roomUi.audioVideoArrow.setImageResource(R.drawable.kk_room_topbar_hd_up);
    }
}
