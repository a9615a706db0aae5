/*
 * Handler that shows the emo view when message what is 1 and sets it to GONE when what is 2; any
 * other code is ignored. Sending messages here lets other code change the view's visibility on the
 * handler's thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class EmoVisibilityHandler extends Handler {
    final RoomEmoView view;
    EmoVisibilityHandler(RoomEmoView animalView) {
        view = animalView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            default: break;
        }
    }
}
