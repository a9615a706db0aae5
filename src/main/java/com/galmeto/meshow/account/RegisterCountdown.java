package com.galmeto.meshow.account;

import android.os.CountDownTimer;

import com.galmeto.goldencoastgroup.R;

/**
 * One minute before another registration code can be asked for; the button shows the seconds left.
 */
final class RegisterCountdown extends CountDownTimer {
    final UserRegister activity;

    RegisterCountdown(UserRegister activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.getCodeButton.setText(activity.getString(R.string.kk_register_code_countdown,
                (int) (millisUntilFinished / 1000L)));
    }

    @Override
    public final void onFinish() {
        activity.getCodeButton.setText(R.string.get_verify_code);
        activity.getCodeButton.setEnabled(true);
    }
}
