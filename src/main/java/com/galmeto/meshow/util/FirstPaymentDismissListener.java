/*
 * Handler for the task-complete button: it closes the dialog first, then sends a request through
 * HttpManager.buildSortRequest with fixed codes.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class FirstPaymentDismissListener implements View.OnClickListener {
    final FirstPaymentDialog dialog;
    
    FirstPaymentDismissListener(FirstPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        this.dialog.dismiss();
        HttpManager.getInstance().buildSortRequest(
                10000007,
                10000007);
    }
}
