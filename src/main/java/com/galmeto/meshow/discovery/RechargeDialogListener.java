package com.galmeto.meshow.discovery;

import android.content.DialogInterface;

/**
 * The recharge prompt was closed.
 */
final class RechargeDialogListener implements DialogInterface.OnDismissListener {
    final DynamicActivity activity;

    RechargeDialogListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The reward picker that led to the prompt is done with.
        activity.pickerDialog = null;
    }
}
