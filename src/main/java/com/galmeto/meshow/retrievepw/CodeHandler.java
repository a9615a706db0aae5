package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.goldencoastgroup.R;

/**
 * Countdown ticks of the code step: the resend button shows the seconds left and is enabled again
 * at zero, when the timer stops.
 */
final class CodeHandler extends Handler {
    final VerifyCodeActivity activity;

    CodeHandler(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.countdownSeconds > 0) {
            this.activity.getCodeButton.setEnabled(false);
            this.activity.getCodeButton.setText(this.activity.getString(R.string.verify_code_countdown,
                    this.activity.countdownSeconds));
        } else {
            this.activity.getCodeButton.setEnabled(true);
            this.activity.getCodeButton.setText(R.string.get_verify_code);
            if (this.activity.countdownTimer != null) {
                this.activity.countdownTimer.cancel();
                this.activity.countdownTimer = null;
            }
        }
    }
}
