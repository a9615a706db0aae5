/*
 * Touch handler that acts on finger release. It records in UserSession that wireless plans were
 * clicked, starts UniWirelessPlansActivity from the controller's context, and tells the video
 * layout that the plans have been shown.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.wirelessplans.UniWirelessPlansActivity;

final class WirelessPlansTouchListener implements View.OnTouchListener {
    final RoomTopBarController owner;

    WirelessPlansTouchListener(RoomTopBarController wirelessPlansTouchListener) {
        this.owner = wirelessPlansTouchListener;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // The plans screen opens once per tap, on release.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            UserSession.getInstance().markWirelessPlansClicked();
            Intent localIntent = new Intent((this.owner.context), UniWirelessPlansActivity.class);
            (this.owner.context).startActivity(localIntent);
            this.owner.videoChatLayout.setWirelessPlansShown(true);
        }
        // Returning true consumes every touch event, including down and move, so the view gets no
        // normal click or long-press handling.
        return true;
    }
}
