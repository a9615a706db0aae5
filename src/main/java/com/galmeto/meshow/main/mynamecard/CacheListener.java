package com.galmeto.meshow.main.mynamecard;

/**
 * Told when BitmapCacher drops the bitmap of a photo that left the cached range.
 */
public interface CacheListener {
    void onPhotoRemoved(int idx);
}
