/*
 * Cancel handler for the room-entry prompt from FollowItemClickListener: it only dismisses the
 * dialog, so no room is opened.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final FollowItemClickListener parent;

    DismissDialogListener(FollowItemClickListener p) {
        parent = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

    }

}
