package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs animation steps on the main thread, one frame (16 ms) apart.
 */
final class FrameScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void schedule(Runnable step) {
        handler.postDelayed(step, 16);
    }
}
