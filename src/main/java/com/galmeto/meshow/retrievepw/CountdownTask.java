package com.galmeto.meshow.retrievepw;

import java.util.TimerTask;

/**
 * One second of the resend countdown, run on the timer thread; the handler shows it.
 */
final class CountdownTask extends TimerTask {
    final VerifyCodeActivity activity;

    CountdownTask(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void run() {
        if (this.activity.countdownSeconds > 0) {
            this.activity.countdownSeconds--;
        }
        this.activity.handler.sendEmptyMessage(1);
    }
}
