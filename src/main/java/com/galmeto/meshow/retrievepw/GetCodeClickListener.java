/*
 * Resend handler of the verification-code step. It disables the activity's get-code button before
 * calling submitCode, so further taps do nothing until something enables the button again.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Resend button of the code step.
 */
final class GetCodeClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    GetCodeClickListener(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getCodeButton.setEnabled(false);
        this.activity.submitCode();
    }
}
