/*
 * Handles a tap that picks room mode 4. It closes the top list, stores the mode for the current
 * network class, switches the video layout to that mode and hides the top bars.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class AudioModeClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    AudioModeClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.hideTopList();
        if (MeshowUtil.isFastMobileNetwork(roomUi.topBarContext)) {
            UserSession.getInstance().setFastNetworkMode(4);
        } else {
            UserSession.getInstance().setSlowNetworkMode(4);
        }
        roomUi.videoChatLayout.switchRoomMode(4);
        roomUi.audioVideoArrow.setImageResource(R.drawable.kk_room_topbar_hd_up);
        // Drops any queued message 2, which TopBarHandler treats as hiding the top bar, so a
        // pending hide does not run again after the direct hide below.
        roomUi.topBarHandler.removeMessages(2);
        roomUi.hideTopBars();
    }
}
