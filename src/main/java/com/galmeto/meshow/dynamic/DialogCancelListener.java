/*
 * Cancel listener that does nothing, so cancelling a dialog it is set on triggers no further
 * action.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    DialogCancelListener(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final void onCancel(DialogInterface dialog) {
	}
}
