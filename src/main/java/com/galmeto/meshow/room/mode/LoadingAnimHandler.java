/*
 * Given to VideoPlayer as its UI handler. Message 1 calls showLoading and message 2 calls
 * hideLoading on the owning VideoPlayerMode.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;

final class LoadingAnimHandler extends Handler {
    final VideoPlayerMode owner;

    LoadingAnimHandler(VideoPlayerMode owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.showLoading();
                break;
            case 2:
                this.owner.hideLoading();
        }

    }
}
