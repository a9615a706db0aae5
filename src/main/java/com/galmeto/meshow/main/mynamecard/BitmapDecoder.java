package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;

/**
 * Decodes the photo at an index on BitmapCacher's decode thread, and receives the result on the
 * main thread.
 */
public interface BitmapDecoder {
    Bitmap decodeBitmap(int idx);

    void onBitmapDecoded(Bitmap bmp, int idx);
}
