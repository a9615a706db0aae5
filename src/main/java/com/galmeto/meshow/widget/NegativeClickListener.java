/*
 * Runs the negative callback stored on DialogBuilder with its dialog. Then it dismisses the dialog
 * even when no callback is set, which also fires DismissListener.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    
    final DialogBuilder builder;
    
    NegativeClickListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.negativeListener != null) {
            // android.content.DialogInterface.BUTTON_NEGATIVE
            builder.negativeListener.onClick(builder.dialog, -2);
        }
        builder.dialog.dismiss();
    }

}
