/*
 * Passes every dismissal of the built dialog to the listener from setOnDismissListener when one is
 * set. Button clicks and cancels end here too.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    
    final DialogBuilder builder;
    
    DismissListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(builder.dialog);
        }
    }

}
