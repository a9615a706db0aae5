package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Next button of the code step: sends the code.
 */
final class VerifyNextClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    VerifyNextClickListener(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitVerifyCode();
    }
}
