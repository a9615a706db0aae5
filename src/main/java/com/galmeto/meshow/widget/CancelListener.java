/*
 * Forwards a cancel of the built dialog to the listener from DialogBuilder.setOnCancelListener,
 * passing the builder's dialog, and then dismisses that dialog either way.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    
    final DialogBuilder builder;
    
    CancelListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (builder.cancelListener != null)
            builder.cancelListener.onCancel(builder.dialog);
        builder.dialog.dismiss();
    }
    
}
