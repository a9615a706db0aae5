/*
 * Confirm-button handler for SignInDialog: it sends a request through HttpManager, sets confirmed,
 * closes the dialog and empties the rewards map, which is the caller's own map.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class SignInClickListener implements View.OnClickListener {
    final SignInDialog dialog;

    SignInClickListener(SignInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        HttpManager.getInstance().buildSortRequest(10000005, -1);
        dialog.confirmed = true;
        dialog.dialog.dismiss();
        if (dialog.rewards != null) {
            dialog.rewards.clear();
        }
    }
}
