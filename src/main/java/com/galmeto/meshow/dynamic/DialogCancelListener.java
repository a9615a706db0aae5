package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicList outerClass;
    /**
     * Cancelling the dialog takes no further action.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
	}
}
