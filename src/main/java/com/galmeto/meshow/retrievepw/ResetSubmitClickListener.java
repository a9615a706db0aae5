/*
 * Passes a tap on the new-password step's submit button straight to the activity's submitPassword.
 * Which view was tapped plays no part.
 */
package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * Submit button of the new-password step.
 */
final class ResetSubmitClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetSubmitClickListener(ResetPassWordActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.submitPassword();
    }
}
