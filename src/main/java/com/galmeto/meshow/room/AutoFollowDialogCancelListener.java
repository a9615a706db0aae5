/*
 * Cancel listener that stores the AutoFollowClickListener passed in; its onCancel callback does
 * nothing with the dialog or that reference.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class AutoFollowDialogCancelListener implements DialogInterface.OnCancelListener {

    AutoFollowDialogCancelListener(AutoFollowClickListener l) {
        owner = l;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }

    final AutoFollowClickListener owner;
}
