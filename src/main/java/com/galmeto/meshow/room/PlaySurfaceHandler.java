/*
 * Handler that, on message code 1, makes the PlaySurface visible if it is not already and then
 * refreshes it; other codes do nothing.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PlaySurfaceHandler extends Handler {
    PlaySurfaceHandler(PlaySurface playSurface) {
        owner = playSurface;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:{
                // Visibility is set only when it differs, avoiding a redundant change before each
                // refresh.
                if (owner.getVisibility() != View.VISIBLE) {
                    owner.setVisibility(View.VISIBLE);
                }
                owner.refresh();
                break;
            }

            default:
                break;
        }
    }

    final PlaySurface owner;
}
