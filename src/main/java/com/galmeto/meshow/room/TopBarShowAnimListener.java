/*
 * After the top bar's show animation ends, posts message 96 with arg1 0 so TopBarHandler updates
 * and shows the network icon.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.animation.Animation;

import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class TopBarShowAnimListener implements Animation.AnimationListener {
    final TopBarHandler topBar;

    TopBarShowAnimListener(TopBarHandler topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both a pending wireless plans check and a non-null network icon are required, the same
        // conditions as in the hide listener.
        if (WirelessPlansManager.getInstance(topBar.roomUi.context).isCheckPending()
                && topBar.roomUi.networkIcon != null) {
            Message msg = topBar.roomUi.topBarHandler.obtainMessage(
                    96, 0, 0);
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
