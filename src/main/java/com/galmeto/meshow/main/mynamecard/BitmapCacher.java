/*
 * Caches decoded photo bitmaps, keyed by index, for an inclusive range startIndex..endIndex.
 * prepareRange moves the range: it recycles bitmaps that leave it, with a listener callback, and
 * queues entering indices on DecodeTask. DecodeTask decodes through the BitmapDecoder, stores the
 * bitmap and posts message 1 to BitmapCacherHandler. The handler gives the bitmap back to the
 * decoder if its index is still in range. onPhotoRemoved shifts keys down and clears pendingIndex,
 * so a decode of the removed index that is still running is discarded.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.TaskQueueThread;

import java.util.HashMap;

/**
 * 按显示范围缓存照片位图，解码在后台任务队列中进行，
 * 解码结果通过handler回到主线程交给decoder显示
 */

@SuppressLint("UseSparseArrays")
public final class BitmapCacher {


    private TaskQueueThread decodeTask;

    private final String logTag = "BitmapCacher";

    private CacheListener listener;

    Handler handler;

    /**
     * Matches the literal 1 that DecodeTask sends and BitmapCacherHandler checks.
     */
    private final int MSG_DECODE = 1;

    BitmapDecoder decoder;

    HashMap<Integer, Bitmap> bitmaps;

    /**
     * 当前解码范围
     */
    int startIndex = -1;

    /**
     * Paired with startIndex. When both are -1 there is no range, and the next prepareRange takes
     * its first-time branch.
     */
    int endIndex = -1;

    /**
     * Index DecodeTask is working on. onPhotoRemoved sets it to -1 when that index is removed.
     */
    int pendingIndex = -1;


    int handledIndex = -1;

    public BitmapCacher(BitmapDecoder decoderListener) {
        decoder = decoderListener;
        bitmaps = new HashMap<Integer, Bitmap>();
        // Handler's no-argument constructor binds to the calling thread's Looper, so the cacher
        // must be created on such a thread, as PhotoScroller's constructors do.
        handler = new BitmapCacherHandler(this);
        decodeTask = new DecodeTask(this);
    }

    /**
     * 回收并移除idx位置的位图
     *
     * @param idx
     * @param notifyIf 为true时通知监听器
     */
    void releaseBitmap(int idx, boolean notifyIf) {
        Logger.info(logTag, "==>releaseBitmap" + idx);
        Bitmap bmp = bitmaps.get(idx);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        bitmaps.remove(idx);
        if (listener != null && notifyIf) {
            listener.onPhotoRemoved(idx);
        }
    }

    private Bitmap getBitmap(int idx) {
        return bitmaps.get(idx);
    }

    public final void clear() {
        for (Bitmap bmp : bitmaps.values()) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmaps.clear();
        // Drops undelivered messages so no bitmap recycled above reaches the decoder. The range is
        // kept, so requestDecode can refill it.
        handler.removeMessages(MSG_DECODE);
    }

    public final void onPhotoRemoved(int idx) {
        Logger.info(logTag, "removeCacheWhenPhotoDeleted :" + idx + "  " + startIndex + "->" + endIndex);
        if (handledIndex == idx) {
            handledIndex = -1;
        }
        if (pendingIndex == idx) {
            pendingIndex = -1;
        }
        Bitmap b1;

        releaseBitmap(idx, false);
        // Each cached bitmap after idx moves down one key to follow the shortened view list,
        // stopping at the first gap. For example, with 2, 3 and 4 cached, removing 3 moves 4 to
        // key 3.
        int curIdx = idx + 1;
        while ((b1 = getBitmap(curIdx)) != null) {
            bitmaps.remove(curIdx);
            bitmaps.put(curIdx - 1, b1);
            curIdx++;
        }
        curIdx--;
        //如果最后一个位图存在，则把它干掉
        releaseBitmap(curIdx, false);
        // The range shrinks only if the removed index is at or before its end.
        if (idx <= endIndex) {
            endIndex--;
            if (endIndex == -1) {
                startIndex = -1;
            }
        }
        Logger.info(logTag, "after removeCacheWhenPhotoDeleted :" + idx + "  " + startIndex + "->" + endIndex);
    }

    /**
     * A call with l greater than r is ignored. Indices already in the map are logged and not
     * queued again.
     */
    public final void prepareRange(int l, int r) {
        if (l <= r) {
            Logger.verbose(logTag, "prepareDecode:" + l + "->" + r + " cur:" + startIndex + "->" + endIndex);

            int i;
            if (startIndex == -1 && endIndex == -1) {
                endIndex = r;
                startIndex = l;
                for (i = l; i <= r; i++) {
                    if (getBitmap(i) != null) {
                        Logger.error(logTag, "prepareDecode " + i + " but it has in cache already");
                    } else {
                        decodeTask.addTask(i);
                    }
                }
            }
            //范围向左移动或缩小：释放右边移出的，解码左边新进入的
            else if (l <= startIndex && r <= endIndex) {
                // Together with the outer test, this means the range is unchanged.
                if (l >= startIndex && r >= endIndex) {
                    return;
                }
                int tmpEnd = endIndex, tmpStart = startIndex;
                endIndex = r;
                startIndex = l;
                for (i = tmpEnd; i > r; i--) {
                    releaseBitmap(i, true);
                }
                for (i = tmpStart - 1; i >= l; i--) {
                    if (getBitmap(i) != null) {
                        Logger.error(logTag, "prepareDecode " + i + " but it has in cache already");
                    } else {
                        decodeTask.addTask(i);
                    }
                }
            } else {
                //范围向右移动：释放左边移出的，解码右边新进入的
                int tmpEnd = endIndex, tmpStart = startIndex;
                endIndex = r;
                startIndex = l;
                // This branch also covers growth on either side and shrinking from the left; each
                // loop runs only for the side that changed. For example, 0..3 to 2..5 releases 0
                // and 1 with notification and queues 4 and 5.
                for (i = tmpStart; i < l; i++) {
                    releaseBitmap(i, true);
                }
                for (i = tmpEnd; i > r; i--) {
                    releaseBitmap(i, true);
                }
                for (i = tmpStart - 1; i >= l; i--) {
                    if (getBitmap(i) != null) {
                        Logger.error(logTag, "prepareDecode " + i + " but it has in cache already");
                    } else {
                        decodeTask.addTask(i);
                    }
                }
                for (i = tmpEnd + 1; i <= r; i++) {
                    if (getBitmap(i) != null) {
                        Logger.error(logTag, "prepareDecode " + i + " but it has in cache already");
                    } else {
                        decodeTask.addTask(i);
                    }
                }
            }
        }
    }


    public final void setListener(CacheListener lsnr) {
        listener = lsnr;
    }

    /**
     * Queues without checking the map, so an index that is already cached is decoded again.
     */
    public final void requestDecode(int idx) {
        decodeTask.addTask(idx);
    }


}
