/*
 * Clears the session's plan prompt, opens the wireless plans activity from the controller's
 * context and marks the plans element visible on the video layout.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.wirelessplans.UniWirelessPlansActivity;

final class WirelessPlansClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    WirelessPlansClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        UserSession.getInstance().clearPlanPrompt();
        Intent intent = new Intent(roomUi.context, UniWirelessPlansActivity.class);
        roomUi.context.startActivity(intent);
        // This runs right after startActivity returns, not when the plans screen closes.
        roomUi.videoChatLayout.setPlansVisible(true);
    }
}
