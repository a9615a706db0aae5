/*
 * The back button closes ForgotPassWordActivity by finishing it.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    BackClickListener(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
