/*
 * Decodes one queued photo index for BitmapCacher. An index outside the cacher's current range is
 * skipped. Otherwise the decoder's bitmap is stored in the cacher's map and its index is posted to
 * the cacher's handler.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;
import android.os.Message;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.TaskQueueThread;

final class DecodeTask extends TaskQueueThread {

    @Override
    public final void onTaskFinished() {

    }

    final BitmapCacher cacher;

    DecodeTask(BitmapCacher cacher) {
        this.cacher = cacher;
    }

    @Override
    public final void handleTask(Object tId) {
        Integer idx = (Integer) tId;
        // Set before the slow decode. If onPhotoRemoved clears it in the meantime, the result
        // belongs to a removed index and is recycled instead of stored.
        cacher.pendingIndex = idx.intValue();
        if (idx.intValue() >= cacher.startIndex && idx.intValue() <= cacher.endIndex) {
            if (cacher.decoder == null) {
                Logger.error("BitmapCacher", "decode bmp but mDecoder null");
            } else {
                Bitmap bmp = cacher.decoder.decodeBitmap(idx.intValue());
                if (cacher.pendingIndex != idx.intValue()) {
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                } else if (bmp != null) {
                    cacher.bitmaps.put(idx, bmp);
                    // The what value 1 is the one BitmapCacherHandler checks.
                    Message msg = cacher.handler.obtainMessage(1);
                    msg.arg1 = idx.intValue();
                    cacher.handler.sendMessage(msg);
                } else {
                    Logger.error("BitmapCacher", "decode bitmap at " + idx + " but failed:" + cacher.startIndex + "->" + cacher.endIndex);
                }
            }
        } else {
            Logger.error("BitmapCacher", "decode bitmap at " + idx + " but it has scroll out:" + cacher.startIndex + "->" + cacher.endIndex);
        }
    }
}
