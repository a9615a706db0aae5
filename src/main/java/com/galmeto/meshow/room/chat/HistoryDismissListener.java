/*
 * Dialog button handler that closes the dialog, whichever button was pressed.
 */
package com.galmeto.meshow.room.chat;

import android.content.DialogInterface;

final class HistoryDismissListener implements DialogInterface.OnClickListener
{
    final RoomMessageHistory history;

    HistoryDismissListener(RoomMessageHistory rh)
    {
        history = rh;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
