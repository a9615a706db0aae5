/*
 * Handler that hides the given LuckyStarGiftLayout when it receives message code 1; every other
 * code is ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Handler. */

final class LuckyStarHandler extends Handler {
    LuckyStarHandler(LuckyStarGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    final LuckyStarGiftLayout layout;
}
