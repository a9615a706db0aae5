/*
 * Runs on the Looper the cacher was created on and receives the message DecodeTask posts after
 * storing a bitmap, with the photo index in arg1. If the index is still inside
 * startIndex..endIndex, its cached bitmap goes to decoder.onBitmapDecoded. An index that scrolled
 * out in the meantime is released with notification, so its view falls back to the placeholder.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.Logger;

final class BitmapCacherHandler extends Handler {
    final BitmapCacher cacher;

    BitmapCacherHandler(BitmapCacher cacher) {
        this.cacher = cacher;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            int idx = msg.arg1;
            // Recorded before the range test, so even an out-of-range delivery updates
            // handledIndex.
            cacher.handledIndex = idx;
            if (idx >= cacher.startIndex && idx <= cacher.endIndex) {
                if (cacher.decoder == null) {
                    Logger.error("BitmapCacher", "send msg on handler but mDecoder null");
                } else {
                    Bitmap bmp = (Bitmap) cacher.bitmaps.get(idx);
                    if (bmp != null) {
                        if (cacher.handledIndex != idx) {
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                        } else {
                            cacher.decoder.onBitmapDecoded(bmp, idx);
                        }
                    } else {
                        Logger.error("BitmapCacher", "send msg on handler by " + idx + " but can't get bmp:" + cacher.startIndex + "->" + cacher.endIndex);
                    }
                }
            } else {
                Logger.error("BitmapCacher", "send msg on handler by " + idx + " but it has scroll out:" + cacher.startIndex + "->" + cacher.endIndex);
                cacher.releaseBitmap(idx, true);
            }
        }

    }
}
