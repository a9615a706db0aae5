/*
 * Back handler of the code step. A tap finishes the verification activity without starting any
 * other screen.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class VerifyBackClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    VerifyBackClickListener(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
