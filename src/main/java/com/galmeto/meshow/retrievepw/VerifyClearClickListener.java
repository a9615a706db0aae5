package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button of the code step: clears the code.
 */
final class VerifyClearClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    VerifyClearClickListener(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.codeInput.setText("");
    }
}
