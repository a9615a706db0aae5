/*
 * A View click listener that closes the Dialog it was built with. It does nothing else when
 * clicked.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    
    DialogDismissClickListener(final MainActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
