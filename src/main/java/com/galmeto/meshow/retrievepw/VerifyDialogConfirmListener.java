package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

/**
 * Closes the SMS limit dialog of the code step.
 */
final class VerifyDialogConfirmListener implements DialogInterface.OnClickListener {
    final VerifyCodeActivity activity;

    VerifyDialogConfirmListener(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
