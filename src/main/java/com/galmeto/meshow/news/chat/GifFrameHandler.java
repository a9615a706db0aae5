/*
 * Animates a GifView: each what-1 message shows the provider's next frame and schedules the next
 * tick after that frame's delay.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.room.chat.gif.EmoticonFrame;

final class GifFrameHandler extends Handler {
    final GifView gifView;

    GifFrameHandler(GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                if (gifView.frameProvider != null) {
                    EmoticonFrame frame = gifView.frameProvider.getFrame();
                    if (frame != null) {
                        gifView.setImageBitmap(frame.bitmap);
                        // The loop stops when the view is no longer shown, the provider is null or
                        // no frame is returned; a new what-1 message restarts it.
                        if (gifView.isShown())
                            sendMessageDelayed(obtainMessage(1), frame.delay);
                    }
                }

                break;
        }
    }
}
