/*
 * Runs the positive callback stored on DialogBuilder with its dialog. Then it dismisses the dialog
 * even when no callback is set, which also fires DismissListener.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    
    final DialogBuilder builder;
    
    PositiveClickListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        if (builder.positiveListener != null) {
            // android.content.DialogInterface.BUTTON_POSITIVE
            builder.positiveListener.onClick(builder.dialog, -1);
        }
        builder.dialog.dismiss();
    }

}
