package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button of the phone step: clears the phone number.
 */
final class ForgotClearClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    ForgotClearClickListener(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.phoneInput.setText("");
    }
}
