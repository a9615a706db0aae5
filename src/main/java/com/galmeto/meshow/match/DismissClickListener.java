/*
 * Dialog button listener that closes the dialog it is attached to, whatever button index is
 * passed.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final RankClickListener parent;

    DismissClickListener(RankClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
