/*
 * Dialog button listener that only dismisses the dialog; the ProductionView it keeps is not used
 * in the callback.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ProductionDialogDismissListener implements DialogInterface.OnClickListener {
    ProductionDialogDismissListener(ProductionView p) {
        view = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final ProductionView view;
}
