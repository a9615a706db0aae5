package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Next button of the phone step: asks for the SMS code.
 */
final class ForgotNextClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotNextClickListener(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitPhone();
    }
}
