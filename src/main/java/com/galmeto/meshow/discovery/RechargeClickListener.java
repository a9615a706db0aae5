/*
 * Handles the recharge prompt's positive button: it closes the dialog, then passes the owning
 * DynamicActivity to its static openRecharge.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;

/**
 * The recharge prompt's positive button.
 */
final class RechargeClickListener implements DialogInterface.OnClickListener {
    final DynamicActivity activity;

    RechargeClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DynamicActivity.openRecharge(activity);
    }
}
