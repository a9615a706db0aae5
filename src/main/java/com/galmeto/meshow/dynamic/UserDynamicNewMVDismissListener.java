/*
 * Dialog button handler that only dismisses the dialog, so the UserDynamicNewMV screen stays open
 * and unchanged.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class UserDynamicNewMVDismissListener implements DialogInterface.OnClickListener
{
    final UserDynamicNewMV activity;

    UserDynamicNewMVDismissListener(UserDynamicNewMV activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
