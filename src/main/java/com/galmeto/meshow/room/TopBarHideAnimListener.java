/*
 * After the top bar's hide animation ends, asks topBarHandler to hide the network icon by sending
 * message 96 with arg1 View.GONE.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class TopBarHideAnimListener implements Animation.AnimationListener {
    final TopBarHandler topBar;

    TopBarHideAnimListener(TopBarHandler topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Nothing is sent unless the wireless plans check is pending and the controller has a
        // network icon view.
        if (WirelessPlansManager.getInstance(topBar.roomUi.context).isCheckPending()
                && topBar.roomUi.networkIcon != null) {
            Message msg = topBar.roomUi.topBarHandler
                    .obtainMessage(96, View.GONE, 0);
            topBar.roomUi.topBarHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
