/*
 * Runs a LuckyStarProgressBar's timed updates from message codes in dispatchMessage. Code 1
 * updates progress and queues code 2 on bar.handler after 10000 ms. Code 2 updates the time left
 * and queues code 1, so the pair repeats while they reach this handler. Code 3 needs at least 1
 * star and no tip showing. It then opens a tip only when progress is below 1, records lastTipTime
 * and queues code 4, which closes a showing tip 10 seconds later.
 */
package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

final class LuckyStarHandler extends Handler {

    final LuckyStarProgressBar bar;

    LuckyStarHandler(LuckyStarProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            bar.updateProgress();
            bar.handler.sendEmptyMessageDelayed(2, 10000);
            break;
        case 2:
            bar.updateProgressTimeLeft();
            bar.handler.sendEmptyMessageDelayed(1, 10000);
            break;
        case 3:
            if (bar.getStars() >= 1 && (bar.tipDialog == null || !bar.tipDialog.isShowing())) {
                if (bar.getProgress() < 1) {
                    bar.tipDialog = new LuckyStarTipDialog(bar.getContext());
                    bar.tipDialog.show();
                }
                bar.lastTipTime = new Date();
                bar.handler.sendEmptyMessageDelayed(4, 10000);
            }
            break;
        case 4:
            if (bar.tipDialog != null && bar.tipDialog.isShowing())
                bar.tipDialog.dismiss();
            break;
        }
    }

}
