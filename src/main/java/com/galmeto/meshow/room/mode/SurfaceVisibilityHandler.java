/*
 * Toggles the owner's video SurfaceView by message what. 1 makes it INVISIBLE, keeping its layout
 * space, and 2 makes it VISIBLE; a null surface or any other value is ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SurfaceVisibilityHandler extends Handler {
    final VideoPlayerMode owner;

    SurfaceVisibilityHandler(VideoPlayerMode owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.owner.surfaceView != null) {
                    this.owner.surfaceView.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (this.owner.surfaceView != null) {
                    this.owner.surfaceView.setVisibility(View.VISIBLE);
                }
        }

    }
}
