package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Delete button of the new-password step: clears the password.
 */
final class ResetClearClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetClearClickListener(ResetPassWordActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.passwordInput.setText("");
    }
}
