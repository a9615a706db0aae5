/*
 * Sends a prepared text command over the room socket when a dialog button is clicked, dismissing
 * the dialog first. The same text is sent whichever button calls it, since which is never checked.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class SendTextDialogListener implements DialogInterface.OnClickListener
{
     private final ChatRoom room;
     private final String text;

     SendTextDialogListener(ChatRoom room, String text)
     {
          this.room = room;
          this.text = text;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          dialog.dismiss();
          room.roomSocket.send(text);
     }
}
