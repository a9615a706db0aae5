/*
 * Handles the dialog's get-money button: it calls buildSortRequest(10000001, 2) on the HTTP
 * manager, then dismisses the owning RegisterTaskDialog's dialog.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;

final class RegisterTaskClickListener implements android.view.View.OnClickListener {

    final RegisterTaskDialog owner;
    
    RegisterTaskClickListener(RegisterTaskDialog ownr) {
        owner = ownr;
    }

    @Override
    public final void onClick(View v) {
        HttpManager.getInstance().buildSortRequest(10000001, 2);
        owner.dialog.dismiss();
    }
}
